/*
 * RecyclerView adapter over a mixed list, where each item's class picks its holder. The
 * registration index is the view type. onCreateViewHolder uses it to build the holder by
 * reflection, then inflates the holder's layout into a FrameLayout wrapper, scales it and binds
 * its fields. Binding just passes the position and item to the holder's load.
 */
package com.fenrilio.helper.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of items, each drawn by the holder registered for its class (or the nearest
 * registered superclass).
 */
public class AppRecyclerAdapter extends RecyclerView.Adapter<AppRecyclerAdapter.ViewHolder> {

    /**
     * Decides which Context builds the rows. A Fragment with no activity yet yields null, and the
     * parent's context is used instead.
     */
    private final Object owner;
    /**
     * Parallel lists: entry i of itemClasses is drawn by entry i of holderClasses, and i is the
     * view type.
     */
    private final List<Class<?>> itemClasses = new ArrayList<>();
    private final List<Class<? extends ViewHolder>> holderClasses = new ArrayList<>();
    private final List<Object> list = new ArrayList<>();

    /**
     * @param owner a Context (an Activity) or a support Fragment
     */
    public AppRecyclerAdapter(Object owner) {
        this.owner = owner;
    }

    public void addItemHolder(Class<?> item, Class<? extends ViewHolder> holder) {
        // Registering the same item class twice keeps the first holder in effect, since indexOf
        // finds the earliest entry.
        itemClasses.add(item);
        holderClasses.add(holder);
    }

    public void addItem(Object item) {
        list.add(item);
        // Every add triggers a full rebind of the visible rows.
        notifyDataSetChanged();
    }

    public void addList(List<?> items) {
        list.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Walks up the class chain. For example, an item of class B extends A, with only A
        // registered at index 2, gives view type 2. Interfaces are never checked.
        for (Class<?> c = list.get(position).getClass(); c != null; c = c.getSuperclass()) {
            int index = itemClasses.indexOf(c);
            if (index >= 0) {
                return index;
            }
        }
        // An unregistered class fails here, before any holder is built for it.
        throw new IllegalStateException("no holder for " + list.get(position).getClass().getName());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = owner instanceof Fragment ? ((Fragment) owner).getActivity() : (Context) owner;
        if (context == null) {
            context = parent.getContext();
        }
        FrameLayout root = new FrameLayout(context);
        ViewHolder holder;
        try {
            // Holders must declare exactly this constructor; setAccessible lets it be non-public.
            // Any failure, a missing constructor included, becomes a RuntimeException.
            Constructor<? extends ViewHolder> constructor = holderClasses.get(viewType)
                    .getDeclaredConstructor(AppRecyclerAdapter.class, Context.class, View.class);
            constructor.setAccessible(true);
            holder = constructor.newInstance(this, context, root);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // The holder is built around the empty wrapper first, because resourceId() is an instance
        // method. The row is inflated after that with the wrapper as parent and attachToRoot
        // false, so its layout params come from the XML.
        View view = LayoutInflater.from(context).inflate(holder.resourceId(), root, false);
        root.addView(view);
        ScaleScreenHelperFactory.getInstance().loadViewGroup(root);
        // The wrapper fills the row only where the row layout itself does.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        root.setLayoutParams(new RecyclerView.LayoutParams(
                lp.width == ViewGroup.LayoutParams.MATCH_PARENT ? lp.width : ViewGroup.LayoutParams.WRAP_CONTENT,
                lp.height == ViewGroup.LayoutParams.MATCH_PARENT ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT));
        // Fields are bound on the wrapper after inflation and scaling, so @BoundView ids resolve
        // inside the row.
        BoundViewHelper.boundView(holder, root);
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Unchecked: the holder chosen by the class lookup is assumed to accept this item's type.
        holder.load(position, list.get(position));
    }

    /**
     * Empty base class that items may extend. Registering it matches every subclass through the
     * superclass walk.
     */
    public static class Item {
    }

    /**
     * Subclasses must keep the (adapter, context, root) constructor for the reflective call in
     * onCreateViewHolder.
     */
    public static abstract class ViewHolder<T> extends RecyclerView.ViewHolder {

        protected AppRecyclerAdapter adapter;
        protected Context context;

        public ViewHolder(AppRecyclerAdapter adapter, Context context, View root) {
            super(root);
            this.adapter = adapter;
            this.context = context;
        }

        public abstract int resourceId();

        /**
         * Called on every bind, including when a recycled holder is reused for another position.
         */
        public abstract void load(int position, T item);
    }
}

// Stand-in for the recyclerview-animators library (jp.wasabeef.recyclerview): a small working replacement.
package jp.wasabeef.recyclerview.animators;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.recyclerview.animators.holder.AnimateViewHolder;

/**
 * Added items slide in from the left and removed ones slide out to it; a holder implementing
 * AnimateViewHolder runs its own animations instead. Moves and changes stay as DefaultItemAnimator.
 */
public class SlideInLeftAnimator extends DefaultItemAnimator {
    private Interpolator interpolator;
    private final List<RecyclerView.ViewHolder> pendingAdds = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> pendingRemoves = new ArrayList<>();
    private final Map<RecyclerView.ViewHolder, Boolean> running = new HashMap<>();

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        if (holder instanceof AnimateViewHolder) {
            ((AnimateViewHolder) holder).preAnimateAddImpl(holder);
        } else {
            holder.itemView.setTranslationX(-holder.itemView.getRootView().getWidth());
        }
        pendingAdds.add(holder);
        return true;
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        if (holder instanceof AnimateViewHolder) {
            ((AnimateViewHolder) holder).preAnimateRemoveImpl(holder);
        }
        pendingRemoves.add(holder);
        return true;
    }

    @Override
    public void runPendingAnimations() {
        super.runPendingAnimations();
        for (RecyclerView.ViewHolder h : pendingRemoves) {
            start(h, false);
        }
        for (RecyclerView.ViewHolder h : pendingAdds) {
            start(h, true);
        }
        pendingRemoves.clear();
        pendingAdds.clear();
    }

    private void start(final RecyclerView.ViewHolder h, final boolean add) {
        running.put(h, add);
        if (add) {
            dispatchAddStarting(h);
        } else {
            dispatchRemoveStarting(h);
        }
        ViewPropertyAnimatorListener listener = new ViewPropertyAnimatorListener() {
            @Override
            public void onAnimationStart(View view) {
            }

            @Override
            public void onAnimationEnd(View view) {
                ViewCompat.animate(view).setListener(null);
                if (running.remove(h) != null) {
                    finish(h, add);
                }
            }

            @Override
            public void onAnimationCancel(View view) {
            }
        };
        if (h instanceof AnimateViewHolder) {
            if (add) {
                ((AnimateViewHolder) h).animateAddImpl(h, listener);
            } else {
                ((AnimateViewHolder) h).animateRemoveImpl(h, listener);
            }
            return;
        }
        ViewPropertyAnimatorCompat anim = ViewCompat.animate(h.itemView)
                .translationX(add ? 0 : -h.itemView.getRootView().getWidth())
                .setDuration(add ? getAddDuration() : getRemoveDuration())
                .setListener(listener);
        if (interpolator != null) {
            anim.setInterpolator(interpolator);
        }
        anim.start();
    }

    private void finish(RecyclerView.ViewHolder h, boolean add) {
        View v = h.itemView;
        v.setAlpha(1);
        v.setTranslationX(0);
        v.setTranslationY(0);
        if (add) {
            dispatchAddFinished(h);
        } else {
            dispatchRemoveFinished(h);
        }
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
        cancel(item);
        if (pendingAdds.remove(item)) {
            finish(item, true);
        }
        if (pendingRemoves.remove(item)) {
            finish(item, false);
        }
        super.endAnimation(item);
    }

    private void cancel(RecyclerView.ViewHolder h) {
        if (running.containsKey(h)) {
            ViewCompat.animate(h.itemView).cancel();
            Boolean add = running.remove(h);
            if (add != null) {
                finish(h, add);
            }
        }
    }

    @Override
    public void endAnimations() {
        for (RecyclerView.ViewHolder h : new ArrayList<>(running.keySet())) {
            cancel(h);
        }
        for (RecyclerView.ViewHolder h : new ArrayList<>(pendingAdds)) {
            pendingAdds.remove(h);
            finish(h, true);
        }
        for (RecyclerView.ViewHolder h : new ArrayList<>(pendingRemoves)) {
            pendingRemoves.remove(h);
            finish(h, false);
        }
        super.endAnimations();
    }

    @Override
    public boolean isRunning() {
        return super.isRunning() || !pendingAdds.isEmpty() || !pendingRemoves.isEmpty() || !running.isEmpty();
    }
}

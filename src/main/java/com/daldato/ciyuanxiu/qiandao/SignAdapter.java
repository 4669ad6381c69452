/*
 * Lists sign-in rule texts, one SignRuleView row per SignRuleData, and keeps a listener that
 * callers can read back through getOnTriggerListenInView.
 */
package com.daldato.ciyuanxiu.qiandao;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.model.SignRuleData;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

public class SignAdapter extends AppRecyclerAdapter {
    private OnTriggerListenInView onTriggerListenInView;

    public OnTriggerListenInView getOnTriggerListenInView() {
        return onTriggerListenInView;
    }

    public SignAdapter(Object object, OnTriggerListenInView onTriggerListenInView) {
        super(object);
        this.onTriggerListenInView = onTriggerListenInView;
        addItemHolder(SignRuleData.class, SignRuleView.class);
    }

    public static class SignRuleView extends ViewHolder<SignRuleData> {
        @BoundView(R.id.sign_rule_q)
        private TextView sign_rule_q;

        public SignRuleView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        /**
         * Removes every carriage return, line feed and tab from the rule text before showing it,
         * so line breaks in the text do not split a rule: a, CR, LF, b shows as ab.
         */
        @Override
        public void load(int position, SignRuleData item) {
            sign_rule_q.setText(item.q.replaceAll("\\r","").replaceAll("\\n","").replaceAll("\\t","").replaceAll("\\t",""));
        }

        @Override
        public int resourceId() {
            return R.layout.sign_rule_item;
        }
    }
}

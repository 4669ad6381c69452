/*
 * A date-picker dialog with year, month and day NumberPickers that starts at the date from Util
 * and returns the choice as a "yyyy-MM-dd" string. The year, month and day fields mirror the
 * pickers: each value-change listener updates its field, and the year and month listeners also
 * resize the day picker so its maximum fits the month and leap status. Submitting formats the
 * fields and passes the string to doBeforDismiss before closing, while cancel or a click on the
 * main view closes without a result.
 */
package com.daldato.ciyuanxiu.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.base.BaseDialog;
import com.daldato.ciyuanxiu.utils.Util;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

/**
 * 创建理由：用于选择时间
 */

public abstract class TimerTickerDialog extends BaseDialog implements NumberPicker.Formatter,View.OnClickListener {

    private View mainView ;
    private NumberPicker yearPicker ;
    private NumberPicker monthPicker ;
    private NumberPicker dayPicker ;
    private LinearLayout cancelClick ;
    private LinearLayout submitClick ;

    private int year ;
    private int month ;
    private int day ;

    /**
     * Set from the selected year by the Gregorian rule: divisible by 4 but not by 100, or
     * divisible by 400. So 2024 and 2000 are leap years, while 1900 and 2023 are not.
     */
    private boolean leapYear ;//false 平年，，， true 闰年


    public TimerTickerDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_timerticker_layout);
        initLayout() ;
        // initTimeValue must run before initTimeChoiceView, which reads year, month and day to set
        // the picker ranges and starting values.
        initTimeValue() ;
        initTimeChoiceView() ;
    }

    private void initLayout() {
        mainView = findViewById(R.id.dialog_timer_mainview) ;
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) mainView);
        yearPicker = (NumberPicker) mainView.findViewById(R.id.dialog_timer_year) ;
        monthPicker = (NumberPicker) mainView.findViewById(R.id.dialog_timer_month) ;
        dayPicker = (NumberPicker) mainView.findViewById(R.id.dialog_timer_day) ;
        cancelClick = (LinearLayout) mainView.findViewById(R.id.dialog_timer_cancel) ;
        submitClick = (LinearLayout) mainView.findViewById(R.id.dialog_timer_submit) ;

        mainView.setOnClickListener(this);
        cancelClick.setOnClickListener(this);
        submitClick.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_timer_mainview ){
            dismiss();
        }else if (v.getId() == R.id.dialog_timer_cancel ){
            dismiss();
        }else if (v.getId() == R.id.dialog_timer_submit){
            // The text is built from the fields before dismiss, so doBeforDismiss receives the
            // date as last picked.
            doBeforDismiss(setChangeText());
            dismiss();
        }
    }

    private void initTimeValue() {
        year = Util.getInstense().getYear() ;
        month = Util.getInstense().getMonth();
        day = Util.getInstense().getDay() ;
    }

    private void initTimeChoiceView() {
        if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0){
            /**闰年*/
            leapYear = true ;
        }else {
            /**平年*/
            leapYear = false ;
        }
        yearPicker.setFormatter(this);
        // A year change keeps the stored month and resizes the day range. For example, with month
        // 2, switching to 2023 caps the day at 28, and a picked 29 becomes 28.
        yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (newVal % 4 == 0 && newVal % 100 != 0 || newVal % 400 == 0){
                    /**闰年*/
                    leapYear = true ;
                }else {
                    /**平年*/
                    leapYear = false ;
                }
                boolean longMonth = month == 1 || month == 3 || month == 5 || month == 7 ||
                        month == 8 || month == 10 || month == 12;
                dayPicker.setMaxValue(month == 2 ? (leapYear ? 29 : 28) : longMonth ? 31 : 30);//改变日期
                // The picker lowers a day past the new end without telling its listener.
                day = dayPicker.getValue();

                year = newVal ;
            }
        });
        // The year range runs from 1900 up to the starting year. The max is set before the value,
        // so the starting year lies inside the range when it is applied.
        yearPicker.setMaxValue(year);
        yearPicker.setMinValue(1900);
        yearPicker.setValue(year);

        monthPicker.setMaxValue(12);
        monthPicker.setMinValue(1);
        monthPicker.setValue(month);
        monthPicker.setFormatter(this);
        monthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // leapYear comes from the year picker, so February gets 29 days only when the
                // selected year is leap.
                if (leapYear){
                    /**闰年*/
                    if(newVal == 1 || newVal == 3 || newVal == 5 || newVal == 7 ||
                            newVal == 8 || newVal == 10 || newVal == 12){
                        dayPicker.setMaxValue(31);
                    }else if(newVal == 2){
                        dayPicker.setMaxValue(29);
                    }else{
                        dayPicker.setMaxValue(30);
                    }
                }else{
                    /**平年*/
                    if(newVal == 1 || newVal == 3 || newVal == 5 || newVal == 7 ||
                            newVal == 8 || newVal == 10 || newVal == 12){
                        dayPicker.setMaxValue(31);
                    }else if(newVal == 2){
                        dayPicker.setMaxValue(28);
                    }else{
                        dayPicker.setMaxValue(30);
                    }
                }
                // Reading the day after setMaxValue picks up any day the picker lowered, such as
                // 31 becoming 30 when the month changes to 4.
                day = dayPicker.getValue();
                month = newVal ;
            }
        });

        dayPicker.setFormatter(this);
        dayPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                day = newVal ;
            }
        });
        // Uses the same month table as the month listener, applied here to the starting month and
        // year, so the initial day, for example 29 in a leap February, fits the range before
        // setValue.
        dayPicker.setMinValue(1);
        if (leapYear){
            /**闰年*/
            if (month == 1 || month == 3 || month == 5 || month == 7 ||  month == 8 || month == 10 || month == 12){
                dayPicker.setMaxValue(31);
            }else if (month == 2){
                dayPicker.setMaxValue(29);
            }else {
                dayPicker.setMaxValue(30);
            }
        } else {
            /**平年*/
            if (month == 1 || month == 3 || month == 5 || month == 7 ||  month == 8 || month == 10 || month == 12){
                dayPicker.setMaxValue(31);
            }else if (month == 2){
                dayPicker.setMaxValue(28);
            }else {
                dayPicker.setMaxValue(30);
            }
        }
        dayPicker.setValue(day);
    }

    /**
     * Pads month and day to two digits, so year 2024, month 3, day 7 gives "2024-03-07".
     */
    private String setChangeText() {
        String monthText = null;
        String dayText = null ;
        if (month < 10) {
            monthText = "0" + month;
        } else {
            monthText = month + "";
        }
        if (day < 10) {
            dayText = "0" + day;
        } else {
            dayText = day + "";
        }
        return year + "-" + monthText + "-" + dayText;
    }

    @Override
    public String format(int value) {
        String tex = String.valueOf(value);
        if (value < 10) {
            tex = "0"+ tex ;
        }
        return tex;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    protected abstract void doBeforDismiss(String time);
}

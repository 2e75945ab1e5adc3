package org.feezu.liuli.timeselector;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Week picker dialog: a year wheel and a wheel of that year's weeks (Monday to Sunday, counted
 * from the year's first Monday), limited to the start..end range given as "yyyy-MM-dd HH:mm".
 * 确定 passes the week to the ResultHandler as "yyyy-MM-dd~yyyy-MM-dd" (its Monday and Sunday).
 */
public class WeekSelector {

    public enum MODE {
        /** year and week of the year */
        YW
    }

    public interface ResultHandler {
        void handle(String time);
    }

    private static final String RANGE_FORMAT = "yyyy-MM-dd HH:mm";
    private static final String DAY_FORMAT = "yyyy-MM-dd";

    private final Context context;
    private final ResultHandler handler;
    private final Calendar startMonday;
    private final Calendar endDay = Calendar.getInstance();
    private Calendar selectedMonday;
    private MODE mode = MODE.YW;
    private boolean isLoop = true;
    private int color = Color.rgb(0x1E, 0x82, 0xFF);

    private Dialog dialog;
    private NumberPicker yearPicker;
    private NumberPicker weekPicker;
    private int[] years;
    private List<Calendar> weeks = new ArrayList<Calendar>();

    public WeekSelector(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        this.context = context;
        this.handler = resultHandler;
        SimpleDateFormat sdf = new SimpleDateFormat(RANGE_FORMAT, Locale.CHINA);
        Calendar start = Calendar.getInstance();
        try {
            start.setTime(sdf.parse(startDate));
            endDay.setTime(sdf.parse(endDate));
        } catch (ParseException e) {
            throw new IllegalArgumentException("dates must be " + RANGE_FORMAT, e);
        }
        startMonday = mondayOf(start.getTime());
        selectedMonday = mondayOf(new Date());
    }

    public void setIsLoop(boolean isLoop) {
        this.isLoop = isLoop;
    }

    public void setMode(MODE mode) {
        this.mode = mode;
    }

    /** colour resource of the buttons */
    public void setColor(int colorRes) {
        this.color = context.getResources().getColor(colorRes);
    }

    /** Starts at the week of the given "yyyy-MM-dd..." text, or this week. */
    public void init(String current) {
        Date date = null;
        if (!TextUtils.isEmpty(current) && current.length() >= 10) {
            try {
                date = new SimpleDateFormat(DAY_FORMAT, Locale.CHINA).parse(current.substring(0, 10));
            } catch (ParseException e) {
                date = null;
            }
        }
        selectedMonday = mondayOf(date != null ? date : new Date());
        clampSelected();
    }

    private static Calendar mondayOf(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        int shift = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7; // days since Monday
        c.add(Calendar.DAY_OF_MONTH, -shift);
        return c;
    }

    private void clampSelected() {
        if (selectedMonday.before(startMonday)) {
            selectedMonday = (Calendar) startMonday.clone();
        }
        if (selectedMonday.after(endDay)) {
            selectedMonday = mondayOf(endDay.getTime());
        }
    }

    /** year a week belongs to: the year of its Monday */
    private static int yearOf(Calendar monday) {
        return monday.get(Calendar.YEAR);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    public void show() {
        if (dialog == null) {
            buildDialog();
        }
        refreshWheels();
        dialog.show();
    }

    private void buildDialog() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = barText("取消");
        TextView title = barText("选择周");
        title.setTextColor(Color.DKGRAY);
        TextView sure = barText("确定");
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(sure);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        yearPicker = new NumberPicker(context);
        weekPicker = new NumberPicker(context);
        yearPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        weekPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // same week number in the new year, or its last week
                int weekIndex = weekPicker.getValue();
                List<Calendar> newWeeks = weeksOf(years[newVal]);
                selectedMonday = (Calendar) newWeeks.get(Math.min(weekIndex, newWeeks.size() - 1)).clone();
                refreshWheels();
            }
        });
        weekPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selectedMonday = (Calendar) weeks.get(newVal).clone();
            }
        });
        wheels.addView(yearPicker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(weekPicker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2));
        root.addView(wheels);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleDateFormat sdf = new SimpleDateFormat(DAY_FORMAT, Locale.CHINA);
                Calendar sunday = (Calendar) selectedMonday.clone();
                sunday.add(Calendar.DAY_OF_MONTH, 6);
                String result = sdf.format(selectedMonday.getTime()) + "~" + sdf.format(sunday.getTime());
                dialog.dismiss();
                if (handler != null) {
                    handler.handle(result);
                }
            }
        });
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
    }

    private TextView barText(String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setPadding(dp(16), dp(12), dp(16), dp(12));
        return tv;
    }

    /** the Mondays of the year that lie in the range */
    private List<Calendar> weeksOf(int year) {
        List<Calendar> list = new ArrayList<Calendar>();
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, Calendar.JANUARY, 1);
        Calendar monday = mondayOf(c.getTime());
        if (monday.get(Calendar.YEAR) < year) {
            monday.add(Calendar.DAY_OF_MONTH, 7);
        }
        while (monday.get(Calendar.YEAR) == year) {
            if (!monday.before(startMonday) && !monday.after(endDay)) {
                list.add((Calendar) monday.clone());
            }
            monday.add(Calendar.DAY_OF_MONTH, 7);
        }
        return list;
    }

    private void refreshWheels() {
        clampSelected();
        int first = yearOf(startMonday);
        int last = yearOf(mondayOf(endDay.getTime()));
        years = new int[last - first + 1];
        String[] yearLabels = new String[years.length];
        for (int i = 0; i < years.length; i++) {
            years[i] = first + i;
            yearLabels[i] = years[i] + "年";
        }
        yearPicker.setDisplayedValues(null);
        yearPicker.setMinValue(0);
        yearPicker.setMaxValue(years.length - 1);
        yearPicker.setDisplayedValues(yearLabels);
        yearPicker.setValue(yearOf(selectedMonday) - first);
        yearPicker.setWrapSelectorWheel(isLoop);

        weeks = weeksOf(yearOf(selectedMonday));
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd", Locale.CHINA);
        String[] weekLabels = new String[weeks.size()];
        int index = 0;
        for (int i = 0; i < weeks.size(); i++) {
            Calendar monday = weeks.get(i);
            Calendar sunday = (Calendar) monday.clone();
            sunday.add(Calendar.DAY_OF_MONTH, 6);
            weekLabels[i] = "第" + (i + 1) + "周 " + sdf.format(monday.getTime()) + "~" + sdf.format(sunday.getTime());
            if (monday.equals(selectedMonday)) index = i;
        }
        weekPicker.setDisplayedValues(null);
        weekPicker.setMinValue(0);
        weekPicker.setMaxValue(weeks.size() - 1);
        weekPicker.setDisplayedValues(weekLabels);
        weekPicker.setValue(index);
        weekPicker.setWrapSelectorWheel(isLoop);
    }
}

/*
 * Binds a date picker dialog to a TextView. Tapping the text, or a given view, opens a dialog
 * whose spinners start at the date already in the text, and the Set button writes the chosen date
 * back as text. type selects the granularity: "Year" gives yyyy, "Month" gives yyyy-MM, and any
 * other value gives yyyy-MM-dd. onDateChanged recomputes dateTime and the dialog title from the
 * picker each time it moves, and the dialog runs it once after being shown so the title matches
 * the starting date.
 */
package com.valtario.product.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtario.product.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 时间选择器
 */

public class DateSelectUtil implements DatePicker.OnDateChangedListener{
     private TextView inputDate;
     private RelativeLayout relativeLayout;
     private Activity activity;
     private String dateTime;
     private AlertDialog alertDialog;
     private DatePicker datePicker;
     /**
      * Empty by default; only the constructor that takes a String sets it.
      */
     String type = "";
    public DateSelectUtil (Activity act,TextView text){
        activity = act;
        inputDate = text;
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dateTimePickDialog();
            }
        });
    }

    public DateSelectUtil (Activity act,TextView text,View v){
        activity = act;
        inputDate = text;
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dateTimePickDialog();
            }
        });
    }

    public DateSelectUtil (Activity act,TextView text,RelativeLayout relativeLayout){
        activity = act;
        inputDate = text;
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dateTimePickDialog();
            }
        });
    }

    public DateSelectUtil (Activity act,TextView text,String type){
        this.type = type;
        activity = act;
        inputDate = text;
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dateTimePickDialog();
            }
        });
    }
    /**
     * Starts the picker at the date in inputDate, or at today when the text is empty, and
     * registers this instance as its change listener.
     */
    public void init(DatePicker datePicker) {
        Calendar calendar = Calendar.getInstance();
        if (inputDate.getText().toString().trim() != null
                && !"".equals(inputDate.getText().toString().trim())) {
            calendar = getCalendarByInitData(inputDate.getText().toString()
                    .trim());
        }
        datePicker.init(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), this);
        // Hides spinners by position inside the platform picker's internal layout (the first
        // child's first child): the second and third for Year, only the third for Month. The
        // result depends on the order in which the platform lays those spinners out.
        if(type.equals("Year")){
            ((ViewGroup)((ViewGroup)datePicker.getChildAt(0)).getChildAt(0)).getChildAt(1)
                    .setVisibility(View.GONE);
            ((ViewGroup)((ViewGroup)datePicker.getChildAt(0)).getChildAt(0)).getChildAt(2)
                    .setVisibility(View.GONE);
        }else if(type.equals("Month")){
            ((ViewGroup)((ViewGroup)datePicker.getChildAt(0)).getChildAt(0)).getChildAt(2)
                    .setVisibility(View.GONE);
        }
    }

    /**
     * Only a 10-character yyyy-MM-dd text is parsed: characters 0-3 give the year, 5-6 the month
     * and 8-9 the day. The month is lowered by one because Calendar months start at 0, so "07"
     * becomes 6. Any other length, such as the 4-character Year output or the 7-character Month
     * output, leaves the calendar at today.
     */
    public Calendar getCalendarByInitData(String initDateTime) {
        Calendar calendar = Calendar.getInstance();
        if(initDateTime.length()==10){
            String d_year = initDateTime.substring(0, 4);
            String d_month = initDateTime.substring(5, 7);
            String d_day = initDateTime.substring(8);
            calendar.set(Integer.parseInt(d_year), Integer.parseInt(d_month) - 1,
                    Integer.parseInt(d_day));
            // Uses the datePicker field, so dateTimePickDialog must assign it before calling init.
            datePicker.init(calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH), this);
        }
        return calendar;
    }

    /**
     * Inflates R.layout.common_date, sets up the picker and shows a dialog initially titled with
     * the text's current value.
     */
    public AlertDialog dateTimePickDialog() {
        LinearLayout dateTimeLayout = (LinearLayout) activity.getLayoutInflater()
                .inflate(R.layout.common_date,null);
        datePicker = (DatePicker) dateTimeLayout
                .findViewById(R.id.datepicker);
        init(datePicker);
        datePicker.setCalendarViewShown(false);
      alertDialog= new AlertDialog.Builder(activity)
        .setTitle(inputDate.getText().toString())
        .setView(dateTimeLayout)
        .setPositiveButton(activity.getString(R.string.set),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                         // Writes the last value computed by onDateChanged.
                         inputDate.setText(dateTime);
                    }
                })
        .setNegativeButton(activity.getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        // Cancel sets the text to its own value, which leaves it unchanged.
                        inputDate.setText(inputDate.getText().toString());
                    }
                }).show();
        // Runs only after show() has assigned alertDialog, which onDateChanged needs for setTitle;
        // it replaces the initial title with the formatted starting date.
        onDateChanged(null, 0, 0, 0);
        return  alertDialog;

    }

    /**
     * Ignores its arguments and reads the picker directly, which is why the call above can pass
     * null and zeros.
     */
    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(datePicker.getYear(), datePicker.getMonth(),
                datePicker.getDayOfMonth());
        // For example, in Month mode with the picker on month index 2, the month part prints as
        // "03", giving yyyy-03.
        if(type.equals("Year")){
            dateTime = new SimpleDateFormat(Constants.FORMAT_YEAR).format(calendar
                    .getTime());
            alertDialog.setTitle(dateTime);
        }else if(type.equals("Month")){
            dateTime = new SimpleDateFormat(Constants.FORMAT_FOUR).format(calendar
                    .getTime());
            alertDialog.setTitle(dateTime);
        }else{
            dateTime = new SimpleDateFormat(Constants.FORMAT_ONE).format(calendar
                    .getTime());
            alertDialog.setTitle(dateTime);
        }
    }


}

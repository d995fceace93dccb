/*
 * Drives three digit wheels (hundreds, tens, units) from a supplied layout, each cycling through
 * 0–9, and reads them back as a three-character string. initDateTimePicker must run before
 * getTime, because it looks up the wheels. screenheight must be set before that call, or the text
 * size is computed from 0.
 */
package com.obveria.oto.areapicker;

import android.view.View;

import com.obveria.oto.R;

public class WheelMain {

    private View view;
    private WheelView wv_ten;
    private WheelView wv_hundred;
    private WheelView wv_unit;

    public int screenheight;

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public WheelMain(View view) {
        super();
        this.view = view;
        // Assigns the same view that the previous line already set.
        setView(view);
    }

    /**
     * @Description: 初始化百位、十位、个位三个数字选择轮
     */
    public void initDateTimePicker(int hundred,int ten,int unit) {
        wv_hundred = (WheelView) view.findViewById(R.id.area_hundred);
        wv_ten = (WheelView) view.findViewById(R.id.area_ten);
        wv_unit = (WheelView) view.findViewById(R.id.area_unit);

        // The adapters start at 0, so each wheel's index equals the digit it shows.
        wv_hundred.setAdapter(new NumericWheelAdapter(0, 9));
        wv_ten.setAdapter(new NumericWheelAdapter(0, 9));
        wv_unit.setAdapter(new NumericWheelAdapter(0, 9));

        wv_hundred.setCyclic(true);
        wv_ten.setCyclic(true);
        wv_unit.setCyclic(true);

        wv_hundred.setCurrentItem(hundred);
        wv_ten.setCurrentItem(ten);
        wv_unit.setCurrentItem(unit);

        // Integer division runs first: a screenheight of 1920 gives 19 * 4 = 76, and any height
        // below 100 gives 0.
        int textSize = (this.screenheight / 100) * 4;

        wv_unit.TEXT_SIZE = textSize;
        wv_ten.TEXT_SIZE = textSize;
        wv_hundred.TEXT_SIZE = textSize;
    }

    public String getTime() {
        StringBuffer sb = new StringBuffer();
        // Concatenates the three indices as digits, keeping leading zeros: indices 0, 4, 2 give
        // "042".
        sb.append(wv_hundred.getCurrentItem())
                .append(wv_ten.getCurrentItem())
                .append(wv_unit.getCurrentItem());
        return sb.toString();
    }

}

package com.dorvovo.maths;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * InputFilter that accepts an edit only while the text as it reads after the edit (the inserted
 * text in place of the replaced range) parses to a number between min and max inclusive.
 */
public class RangeInputFilter implements InputFilter {

    public RangeInputFilter(int min,int max){
        this.min=min;
        this.max=max;
    }


    private int min,max;

    /**
     * Bounds may be given in either order: isInRange(10, 1, 5) is true.
     */
    private boolean isInRange(int a, int b, int c) {

        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)  {

        try {

            int input = Integer.parseInt(dest.subSequence(0, dstart).toString()
                    + source.subSequence(start, end) + dest.subSequence(dend, dest.length()));

            if (isInRange(min, max, input))
                return null;

        } catch (NumberFormatException nfe) { }

        // Returning "" rejects the edit; returning null above keeps it as typed. Non-numeric text
        // also ends up here.
        return "";
    }

}

package com.dorvovo.maths;

/**
 * Spells an int in words with the Indian grouping. Each Hundred, Thousand and Lakh group is
 * followed by a comma, which WordsToNumbers splits on.
 */
public class NumberWordsConverter {

    /**
     * Stores the number to be converted.
     */
    private int number;

    /**
     * Constructor which takes in the number to be converted.
     * 
     * @param number
     *            Number to be converted.
     */
    public NumberWordsConverter(final int number) {
        this.number = number;
    }

    /**
     * Words for zero to Nineteen.
     */
    private static final String[] ONES_WORDS = { "", "One", "Two", "Three",
            "Four", "Five", "Six", "Seven", "Eight", "Nine", "Ten", "Eleven",
            "Twelve", "Thirteen", "Fourteen", "Fifteen", "Sixteen",
            "Seventeen", "Eighteen", "Nineteen" };

    /**
     * Words for each multiple of 10 up to 90.
     */
    private static final String[] TENS_WORDS = { "", "", "Twenty", "Thirty",
            "Forty", "Fifty", "Sixty", "Seventy", "Eighty", "Ninety" };

    /**
     * Converts the given integer into words using the Indian numbering
     * system (Hundred, Thousand, Lakh, Crore), with a comma after each group.
     * Negative numbers are prefixed with "Minus" and zero gives an empty string.
     * 
     * @param num
     *            The number to be converted
     *
     * @return The number in words.
     */
    private static String convert(int num) {

        if (num < 0)
            return "Minus " + convert(-num);

        if (num < 20)
            return ONES_WORDS[num];
        if (num < 100)
            return TENS_WORDS[num / 10]
                    + ((num % 10 == 0) ? "" : " " + ONES_WORDS[num % 10]);
        // 567 gives "Five Hundred, Sixty Seven"; 500 gives "Five Hundred," with its comma but no
        // tail.
        if (num < 1000)
            return ONES_WORDS[num / 100]
                    + " Hundred,"
                    + ((num % 100 == 0) ? "" : (" " + convert(num % 100)));
        if (num < 100000)
            return convert(num / 1000)
                    + " Thousand,"
                    + ((num % 1000 == 0) ? "" : (" " + convert(num % 1000)));
        // The lakh and thousand prefixes are below 100, so they never contain "Hundred". For
        // example, 1234567 gives "Twelve Lakh, Thirty Four Thousand, Five Hundred, Sixty Seven".
        if (num < 10000000)
            return convert(num / 100000)
                    + " Lakh,"
                    + ((num % 100000 == 0) ? "" : (" " + convert(num % 100000)));
        // Crore carries no trailing comma, unlike the smaller groups.
        return convert(num / 10000000)
                + " Crore"
                + ((num % 10000000 == 0) ? "" : (" " + convert((num % 10000000))));
    }

    /**
     * Returns the number in words.
     * 
     * @return The number in words.
     */
    public String toWords() {
        return convert(number);
    }
}

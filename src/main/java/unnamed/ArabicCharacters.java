/*
 * Holds Arabic code points as boxed Character constants and classifies code points into joining
 * sets, harakat, Quranic marks and base characters. codePointWindow copies up to eight code points
 * from a string position into an int array padded with 0. findWordEnd and firstNonDiacritic scan
 * such arrays: findWordEnd stops at a joining code point or a 0 pad, and firstNonDiacritic skips
 * harakat after the first element. Comparisons of an int against these constants unbox them to
 * char and widen them to int.
 */
package unnamed;

public class ArabicCharacters {


    public static final Character ARABIC_0648 = 0x0648;
    public static final Character ARABIC_064A = 0x064A;
    public static final Character ARABIC_0622 = 0x0622;
    public static final Character ARABIC_0629 = 0x0629;
    public static final Character ARABIC_0649 = 0x0649;
    public static final Character ARABIC_06A9 = 0x06A9;
    public static final Character ARABIC_06AA = 0x06AA;
    public static final Character ARABIC_06CC = 0x06CC;
    public static final Character ARABIC_06C1 = 0x06C1;
    public static final Character ARABIC_0624 = 0x0624;
    public static final Character ARABIC_0621 = 0x0621;
    public static final Character ARABIC_06C3 = 0x06C3;


    // Left joining...
    public static final Character ARABIC_0620 = 0x0620;
    public static final Character ARABIC_0623 = 0x0623;
    public static final Character ARABIC_0625 = 0x0625;
    public static final Character ARABIC_0626 = 0x0626;

    /**
     * 0x63B is the same value as 0x063B.
     */
    public static final Character ARABIC_063B = 0x63B;
    public static final Character ARABIC_063F = 0x063F;
    public static final Character ARABIC_066E = 0x066E;
    public static final Character ARABIC_06A8 = 0x06A8;
    public static final Character ARABIC_06AB = 0x06AB;
    public static final Character ARABIC_06C2 = 0x06C2;
    public static final Character ARABIC_06C4 = 0x06C4;
    public static final Character ARABIC_06CB = 0x06CB;
    /**
     * Refers to the same object as ARABIC_06CB, so in isLeftJoining the ranges 06C4–06CB and
     * 06CB–06D1 meet at that point and together cover 06C4–06D1.
     */
    public static final Character ARABIC_06CB_ALIAS = ARABIC_06CB;
    public static final Character ARABIC_06D1 = 0x06D1;
    public static final Character ARABIC_06EE = 0x06EE;
    public static final Character ARABIC_06FC = 0x06FC;
    public static final Character ARABIC_06FF = 0x06FF;

    // Miscellaneous
    public static final Character ARABIC_0627 = 0x0627;
    public static final Character ARABIC_0651 = 0x0651;
    public static final Character ARABIC_0670 = 0x0670;
    public static final Character ARABIC_0653 = 0x0653;

    public static final Character ARABIC_0640 = 0x0640;
    public static final Character ARABIC_06D6 = 0x06D6;
    public static final Character ARABIC_06D7 = 0x06D7;
    public static final Character ARABIC_06D8 = 0x06D8;
    public static final Character ARABIC_06D9 = 0x06D9;
    public static final Character ARABIC_06DA = 0x06DA;
    public static final Character ARABIC_06DB = 0x06DB;

    // Harakat
    public static final Character ARABIC_0651_ALIAS = ARABIC_0651;
    public static final Character ARABIC_0652 = 0x0652;
    public static final Character ARABIC_06E1 = 0x06E1;
    public static final Character ARABIC_064B = 0x064B;
    public static final Character ARABIC_064C = 0x064C;
    public static final Character ARABIC_064D = 0x064D;
    /**
     * The space code point is not tested by isHarakat; isBaseCharacter uses it to exclude spaces.
     */
    public static final Character ARABIC_0020 = 0x0020;
    public static final Character ARABIC_064E = 0x064E;
    public static final Character ARABIC_064F = 0x064F;
    public static final Character ARABIC_0650 = 0x0650;
    public static final Character ARABIC_06E2 = 0x06E2;
    public static final Character ARABIC_06ED = 0x06ED;
    public static final Character ARABIC_0670_ALIAS = ARABIC_0670;
    public static final Character ARABIC_0653_ALIAS = ARABIC_0653;
    public static final Character ARABIC_06E4 = 0x06E4;
    public static final Character ARABIC_0657 = 0x0657;


    /**
     * These aliases point to the same boxed objects as the constants they name, and isHarakat
     * compares against them.
     */
    public static final Character ARABIC_064B_ALIAS = ARABIC_064B;
    public static final Character ARABIC_064C_ALIAS = ARABIC_064C;
    public static final Character ARABIC_064D_ALIAS = ARABIC_064D;
    public static final Character ARABIC_064E_ALIAS = ARABIC_064E;
    public static final Character ARABIC_064F_ALIAS = ARABIC_064F;
    public static final Character ARABIC_0650_ALIAS = ARABIC_0650;
    public static final Character ARABIC_0610 = 0x0610;


    public static final Character ARABIC_0628 = 0x0628;
    public static final Character ARABIC_062A = 0x062A;
    public static final Character ARABIC_062B = 0x062B;
    public static final Character ARABIC_062C = 0x062C;
    public static final Character ARABIC_062D = 0x062D;
    public static final Character ARABIC_062E = 0x062E;
    public static final Character ARABIC_062F = 0x062F;
    public static final Character ARABIC_0630 = 0x0630;
    public static final Character ARABIC_0631 = 0x0631;
    public static final Character ARABIC_0632 = 0x0632;
    public static final Character ARABIC_0633 = 0x0633;
    public static final Character ARABIC_0634 = 0x0634;
    public static final Character ARABIC_0635 = 0x0635;
    public static final Character ARABIC_0636 = 0x0636;
    public static final Character ARABIC_0637 = 0x0637;
    public static final Character ARABIC_0638 = 0x0638;
    public static final Character ARABIC_0639 = 0x0639;
    public static final Character ARABIC_063A = 0x063A;

    public static final Character ARABIC_0641 = 0x0641;
    public static final Character ARABIC_0642 = 0x0642;
    public static final Character ARABIC_0643 = 0x0643;
    public static final Character ARABIC_0644 = 0x0644;
    public static final Character ARABIC_0645 = 0x0645;
    public static final Character ARABIC_0646 = 0x0646;
    public static final Character ARABIC_0647 = 0x0647;


    /**
     * Always skips element 0 and returns the first later index that is not a haraka, or 0 if there
     * is none or the array has fewer than two elements; for [0628, 064E, 0628] it returns 2. A 0
     * pad from codePointWindow is not a haraka, so [0628, 064E, 0, …] also gives 2.
     */
    public static int firstNonDiacritic(int[] codePoints) {

        for (int i = 1; i < codePoints.length; i++) {
            if (!isHarakat(codePoints[i])) {
                return i;
            }
        }

        return 0;
    }




    /**
     * Starting at index itself, returns the first position holding a right-joining code point, a
     * left-joining one, or a 0 pad. For [0627, 064E, 0628] with index 1, position 1 matches none,
     * so shouldBe becomes 1, and position 2 (0628) is returned. With no match it returns the last
     * index scanned; if index is at or past the end, it returns 0.
     */
    public static int findWordEnd(int[] codePoints, int index) {

        int shouldBe = 0;

        for (int i = index; i < codePoints.length; i++) {

            if (isRightJoining(codePoints[i])) {
                return i;
            } else if (isLeftJoining(codePoints[i])) {
                return i;
            } else if (codePoints[i] == 0) {
                return i;
            }

            shouldBe = i;
        }

        return shouldBe;
    }

    public static boolean isRightJoining(int c) {
        // Covers 062A–063A and 0641–064A plus the listed singles; 0623, 0625 and 0626 belong to
        // isLeftJoining instead, while 06C1 and 06CC fall in both sets.
        return (c >= ARABIC_062A && c <= ARABIC_063A) || (c >= ARABIC_0641 && c <= ARABIC_064A) ||
                        c == ARABIC_0621 ||
                        c == ARABIC_0622 ||
                        c == ARABIC_0624 ||
                        c == ARABIC_0627 ||
                        c == ARABIC_0628 || c == ARABIC_0629 || c == ARABIC_0649 || c == ARABIC_06A9 || c == ARABIC_06AA || c == ARABIC_06C1 || c == ARABIC_06CC || c == ARABIC_06C3;
    }

    /**
     * Always returns eight entries and leaves positions past the end of the string as 0. Offsets
     * are char indexes, so a surrogate pair gives its full code point at one slot and its low
     * surrogate at the next. For a line of length 5 and index 3, r[0] and r[1] are filled and
     * r[2..7] stay 0; a negative index makes codePointAt throw.
     */
    public static int[] codePointWindow(String line, int index) {

        int[] r = new int[]{
                0, 0, 0, 0, 0, 0, 0, 0
        };

        for (int i = 0; i < r.length; i++) {
            if ((i + index) < line.length()) {
                int codePoint = line.codePointAt(i + index);
                r[i] = codePoint;
            }
        }

        return r;
    }

    /**
     * Ranges 063B–063F, 066E–06A8, 06AB–06C2, 06C4–06D1 and 06EE–06FC, plus 0620, 0623, 0625, 0626
     * and 06FF.
     */
    public static boolean isLeftJoining(int codePoint) {
        return codePoint == ARABIC_0620 || codePoint == ARABIC_0623 ||
                        codePoint == ARABIC_0625 ||
                        codePoint == ARABIC_0626 ||

                        (codePoint >= ARABIC_063B && codePoint <= ARABIC_063F) ||
                        (codePoint >= ARABIC_066E && codePoint <= ARABIC_06A8) ||
                        (codePoint >= ARABIC_06AB && codePoint <= ARABIC_06C2) ||
                        (codePoint >= ARABIC_06C4 && codePoint <= ARABIC_06CB) ||
                        (codePoint >= ARABIC_06CB_ALIAS && codePoint <= ARABIC_06D1) || (codePoint >= ARABIC_06EE && codePoint <= ARABIC_06FC) || codePoint == ARABIC_06FF;
    }


    public static boolean isJoining(int codePoint) {
        return isRightJoining(codePoint) || isLeftJoining(codePoint);
    }

    /**
     * Matches 064B–0650 one by one, plus 0610, 0651, 0670 and 0653; 0652, 06E1 and the other
     * constants under the Harakat heading are not included.
     */
    public static boolean isHarakat(int codePoint) {
        return codePoint == ARABIC_064B_ALIAS ||

                        codePoint == ARABIC_064C_ALIAS || codePoint == ARABIC_064D_ALIAS || codePoint == ARABIC_064E_ALIAS || codePoint == ARABIC_064F_ALIAS || codePoint == ARABIC_0650_ALIAS ||

                        codePoint == ARABIC_0610 ||

                        codePoint == ARABIC_0651 ||

                        codePoint == ARABIC_0670 || codePoint == ARABIC_0653;
    }

    /**
     * The six consecutive code points 06D6 through 06DB.
     */
    public static boolean isQuranicMark(int codePoint) {
        return codePoint == ARABIC_06D6 || codePoint == ARABIC_06D7 || codePoint == ARABIC_06D8 || codePoint == ARABIC_06D9 || codePoint == ARABIC_06DA || codePoint == ARABIC_06DB;
    }

    public static boolean isBaseCharacter(int c) {
        // True for anything not excluded, including a 0 pad and non-Arabic characters.
        return !isQuranicMark(c) && !isHarakat(c) && c != ARABIC_0020 && c != ARABIC_0640;
    }

}

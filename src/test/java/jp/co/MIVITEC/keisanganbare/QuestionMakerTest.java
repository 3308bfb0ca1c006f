/*
 * Checks QuestionMaker's random questions against the static Settings flags by dealing many
 * questions and testing properties over each batch. deal makes 600 questions through
 * QuestionMaker.create().makeQuestion(); assertRule checks that every question of one batch keeps
 * a rule, then runs a flag change and expects a new batch to break it. Each test sets flags step
 * by step, so a step builds on the flags left by earlier steps. The last test builds Question
 * objects directly to check their expression text, answer and voice clip ids.
 */
package jp.co.MIVITEC.keisanganbare;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import org.junit.Test;

import jp.co.MIVITEC.keisanganbare.logic.Question;
import jp.co.MIVITEC.keisanganbare.logic.QuestionMaker;
import jp.co.MIVITEC.keisanganbare.setting.Settings;
import jp.co.MIVITEC.keisanganbare.setting.Settings.Operator;
import jp.co.MIVITEC.keisanganbare.setting.DigitArray;

public class QuestionMakerTest extends AppTestBase {

    /**
     * A batch of 600 keeps rare allowed cases likely to appear, which the checks that some
     * question breaks a rule depend on.
     */
    private static List<Question> deal() {
        List<Question> questions = new ArrayList<Question>();
        for (int i = 0; i < 600; i++) {
            questions.add(QuestionMaker.create().makeQuestion());
        }
        return questions;
    }

    /**
     * Sets the three operator flags, deals a batch and returns the operators that occurred, so the
     * test compares which kinds appeared, not how often.
     */
    private static Set<Operator> operators(boolean addition, boolean subtraction, boolean kuku) {
        Settings.FLAG_ADDITION = addition;
        Settings.FLAG_SUBTRACTION = subtraction;
        Settings.FLAG_KUKU = kuku;
        Set<Operator> dealt = EnumSet.noneOf(Operator.class);
        for (Question question : deal()) {
            dealt.add(question.operator);
        }
        return dealt;
    }

    /** Every question dealt obeys the rule, and with the flag turned on some question breaks it. */
    private static void assertRule(Predicate<Question> rule, Runnable flagOn) {
        for (Question question : deal()) {
            // The expression is the failure message, so the offending question is shown.
            assertTrue(question.expression, rule.test(question));
        }
        flagOn.run();
        // This second half proves the flag matters: with it on, at least one question in the new
        // batch fails the rule.
        assertFalse(deal().stream().allMatch(rule));
    }

    /**
     * Only subtraction is cleared; the addition and multiplication flags stay as they were.
     */
    private static void onlyAddition() {
        Settings.FLAG_SUBTRACTION = false;
    }

    private static void onlySubtraction() {
        Settings.FLAG_ADDITION = false;
    }

    @Test
    public void operatorsFollowTheirFlags() {
        assertEquals(EnumSet.of(Operator.ADDITION), operators(true, false, false));
        assertEquals(EnumSet.of(Operator.SUBTRACTION), operators(false, true, false));
        assertEquals(EnumSet.of(Operator.KUKU), operators(false, false, true));
        assertEquals(EnumSet.of(Operator.ADDITION, Operator.SUBTRACTION), operators(true, true, false));
        assertEquals(EnumSet.of(Operator.ADDITION, Operator.KUKU), operators(true, false, true));
        assertEquals(EnumSet.of(Operator.SUBTRACTION, Operator.KUKU), operators(false, true, true));
        assertEquals(EnumSet.of(Operator.ADDITION, Operator.SUBTRACTION, Operator.KUKU), operators(true, true, true));
        // After the last call all three operators are on; each multiplication question has both
        // terms from 1 to 9 and the answer x times y.
        for (Question kuku : deal()) {
            if (kuku.operator == Operator.KUKU) {
                assertTrue(kuku.expression, kuku.x >= 1 && kuku.x <= 9 && kuku.y >= 1 && kuku.y <= 9);
                assertEquals(kuku.x * kuku.y, kuku.answer);
            }
        }
    }

    @Test
    public void digitCountsAndEasyTwoDigitTerms() {
        onlyAddition();
        // One-digit addition keeps both terms under 10; turning on the two-digit augend lets x
        // reach 10 or more.
        assertRule(q -> q.x < 10 && q.y < 10, () -> Settings.FLAG_AUGEND_2PLACE = true);
        Settings.FLAG_AUGEND_1PLACE = false;
        // With one-digit augends off and easy two-digit on, x is a round number of at least 10,
        // such as 30; turning easy off lets 34 appear.
        assertRule(q -> q.x >= 10 && q.x % 10 == 0 && q.y < 10, () -> Settings.FLAG_AUGEND_EASY_2PLACE = false);
        Settings.FLAG_ADDEND_1PLACE = false;
        Settings.FLAG_ADDEND_2PLACE = true;
        // The addend moves to two digits with sums over 100 allowed, and easy addends are round
        // numbers such as 40.
        Settings.FLAG_SUM_OVER100 = true;
        assertRule(q -> q.y >= 10 && q.y % 10 == 0, () -> Settings.FLAG_ADDEND_EASY_2PLACE = false);

        // The same three steps are repeated for subtraction, with borrowing allowed.
        Settings.FLAG_ADDITION = false;
        Settings.FLAG_SUBTRACTION = true;
        Settings.FLAG_SUBTRACTION_DECREASE = true;
        assertRule(q -> q.x < 10 && q.y < 10, () -> Settings.FLAG_MINUEND_2PLACE = true);
        Settings.FLAG_MINUEND_1PLACE = false;
        assertRule(q -> q.x >= 10 && q.x % 10 == 0 && q.y < 10, () -> Settings.FLAG_MINUEND_EASY_2PLACE = false);
        Settings.FLAG_SUBTRAHEND_1PLACE = false;
        Settings.FLAG_SUBTRAHEND_2PLACE = true;
        assertRule(q -> q.y >= 10 && q.y % 10 == 0, () -> Settings.FLAG_SUBTRAHEND_EASY_2PLACE = false);
    }

    /** The largest x and y of many questions dealt. */
    private static List<Integer> largestTerms() {
        int x = 0;
        int y = 0;
        // Five batches give 3000 questions, enough for the largest terms to reach the top of their
        // range.
        for (int i = 0; i < 5; i++) {
            for (Question question : deal()) {
                x = Math.max(x, question.x);
                y = Math.max(y, question.y);
            }
        }
        return Arrays.asList(x, y);
    }

    @Test
    public void termsReachNineAndNinetyNine() {
        Settings.FLAG_ADDITION = false;
        Settings.FLAG_SUBTRACTION = false;
        Settings.FLAG_KUKU = true;
        assertEquals(Arrays.asList(9, 9), largestTerms());

        Settings.FLAG_KUKU = false;
        Settings.FLAG_ADDITION = true;
        Settings.FLAG_ADDITION_INCREASE = true;
        Settings.FLAG_SUM_OVER10 = true;
        Settings.FLAG_SUM_OVER100 = true;
        // Carrying and sums over 10 and 100 do not raise one-digit terms above 9.
        assertEquals(Arrays.asList(9, 9), largestTerms());
        Settings.FLAG_AUGEND_1PLACE = false;
        Settings.FLAG_AUGEND_2PLACE = true;
        Settings.FLAG_AUGEND_EASY_2PLACE = false;
        Settings.FLAG_ADDEND_2PLACE = true;
        Settings.FLAG_ADDEND_EASY_2PLACE = false;
        assertEquals(Arrays.asList(99, 99), largestTerms());

        Settings.FLAG_ADDITION = false;
        Settings.FLAG_SUBTRACTION = true;
        Settings.FLAG_SUBTRACTION_DECREASE = true;
        assertEquals(Arrays.asList(9, 9), largestTerms());
        Settings.FLAG_MINUEND_2PLACE = true;
        Settings.FLAG_MINUEND_EASY_2PLACE = false;
        // A two-digit minuend reaches 99 while y stays at 9, because the subtrahend is still
        // one-digit.
        assertEquals(Arrays.asList(99, 9), largestTerms());
    }

    @Test
    public void carryingBorrowingAndNoNegativeDifference() {
        onlyAddition();
        Settings.FLAG_SUM_OVER10 = true;
        // Without carrying the ones digits add to at most 9: 23+45 gives 3+5=8 and is allowed,
        // while 27+45 gives 12 and is not.
        assertRule(q -> q.x % 10 + q.y % 10 <= 9, () -> Settings.FLAG_ADDITION_INCREASE = true);

        Settings.FLAG_ADDITION = false;
        Settings.FLAG_SUBTRACTION = true;
        Settings.FLAG_MINUEND_2PLACE = true;
        Settings.FLAG_MINUEND_EASY_2PLACE = false;
        // Without borrowing the ones digit of x is at least that of y: 47-23 is allowed, 43-27 is
        // not.
        assertRule(q -> q.x % 10 >= q.y % 10, () -> Settings.FLAG_SUBTRACTION_DECREASE = true);
        Settings.FLAG_SUBTRAHEND_2PLACE = true;
        Settings.FLAG_SUBTRAHEND_EASY_2PLACE = false;
        // With two-digit terms on both sides and borrowing on, the answer is still x minus y and
        // not negative, so 25-47 is not dealt.
        for (Question question : deal()) {
            assertTrue(question.expression, question.answer >= 0 && question.answer == question.x - question.y);
        }
    }

    @Test
    public void zeroTermsAndZeroAnswers() {
        onlyAddition();
        Settings.FLAG_ADDITION_EXPRESSION_INCLUDE0 = false;
        // With zero terms off no term is 0; turning it on also makes 0+0 possible, which the
        // zero-sum step below needs.
        assertRule(q -> q.x != 0 && q.y != 0, () -> Settings.FLAG_ADDITION_EXPRESSION_INCLUDE0 = true);
        Settings.FLAG_SUM0 = false;
        // Turning on zero sums makes questions with the answer 0 appear, while they were absent
        // before.
        assertRule(q -> q.answer != 0, () -> Settings.FLAG_SUM0 = true);

        Settings.FLAG_ADDITION = false;
        Settings.FLAG_SUBTRACTION = true;
        Settings.FLAG_SUBTRACTION_EXPRESSION_INCLUDE0 = false;
        assertRule(q -> q.x != 0 && q.y != 0, () -> Settings.FLAG_SUBTRACTION_EXPRESSION_INCLUDE0 = true);
        // A difference of 0, such as 5-5, needs no zero term, so this step does not depend on the
        // one before.
        Settings.FLAG_DIFFERENCE0 = false;
        assertRule(q -> q.answer != 0, () -> Settings.FLAG_DIFFERENCE0 = true);
    }

    @Test
    public void sumsOverTenAndOverAHundred() {
        onlyAddition();
        Settings.FLAG_ADDITION_INCREASE = true;
        // Without sums over 10 the sum stays at most 10: 6+4 is allowed, 6+5 is not.
        assertRule(q -> q.answer <= 10, () -> Settings.FLAG_SUM_OVER10 = true);
        Settings.FLAG_AUGEND_2PLACE = true;
        Settings.FLAG_AUGEND_EASY_2PLACE = false;
        Settings.FLAG_ADDEND_2PLACE = true;
        Settings.FLAG_ADDEND_EASY_2PLACE = false;
        // With two-digit non-easy terms on both sides, sums stay at most 100 until the over-100
        // flag is set.
        assertRule(q -> q.answer <= 100, () -> Settings.FLAG_SUM_OVER100 = true);
    }

    @Test
    public void neverTheSamePairTwiceInARow() {
        onlySubtraction();
        Question previous = null;
        for (Question question : deal()) {
            // Consecutive questions in the batch must differ in x or y; the first question has no
            // previous one to compare.
            assertFalse(question.expression, previous != null && question.x == previous.x && question.y == previous.y);
            previous = question;
        }
    }

    @Test
    public void voiceClipsReadTheExpressionInOrder() {
        int[] ones = DigitArray.ONES_PLACE_DIGITS;
        int[] tens = DigitArray.TENS_PLACE_DIGITS;
        // Each two-digit term reads as tens[tens digit minus 1] then ones[ones digit]: 23 gives
        // tens[1], ones[3] and 47 gives tens[3], ones[7], and the answer is 70.
        Question question = new Question(23, 47, Operator.ADDITION);
        assertEquals("23+47=", question.expression);
        assertEquals(70, question.answer);
        assertArrayEquals(new int[] { tens[1], ones[3], R.raw.l_tasu, tens[3], ones[7], R.raw.l_wa },
                question.expressionVoiceResIdArray);
        assertArrayEquals(new int[] { tens[8], R.raw.l_hiku, tens[1], ones[5], R.raw.l_wa },
                new Question(90, 25, Operator.SUBTRACTION).expressionVoiceResIdArray);
        // A round term drops its ones clip (60 gives tens[5] alone), a zero term reads ones[0], a
        // one-digit term uses ones alone, and multiplication uses l_kakeru before l_wa.
        assertArrayEquals(new int[] { tens[3], ones[5], R.raw.l_tasu, tens[5], R.raw.l_wa },
                new Question(45, 60, Operator.ADDITION).expressionVoiceResIdArray);
        assertArrayEquals(new int[] { tens[0], R.raw.l_tasu, tens[1], R.raw.l_wa },
                new Question(10, 20, Operator.ADDITION).expressionVoiceResIdArray);
        assertArrayEquals(new int[] { tens[3], R.raw.l_hiku, ones[3], R.raw.l_wa },
                new Question(40, 3, Operator.SUBTRACTION).expressionVoiceResIdArray);
        assertArrayEquals(new int[] { tens[4], ones[8], R.raw.l_hiku, ones[0], R.raw.l_wa },
                new Question(58, 0, Operator.SUBTRACTION).expressionVoiceResIdArray);
        assertArrayEquals(new int[] { ones[7], R.raw.l_tasu, tens[2], R.raw.l_wa },
                new Question(7, 30, Operator.ADDITION).expressionVoiceResIdArray);
        assertArrayEquals(new int[] { ones[7], R.raw.l_tasu, tens[2], ones[1], R.raw.l_wa },
                new Question(7, 31, Operator.ADDITION).expressionVoiceResIdArray);
        assertArrayEquals(new int[] { ones[6], R.raw.l_kakeru, ones[8], R.raw.l_wa },
                new Question(6, 8, Operator.KUKU).expressionVoiceResIdArray);
    }
}

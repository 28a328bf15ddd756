package zty.sdk.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The ID number rules RealNameFrag2 and AuthDialog rely on: a valid number comes back as itself, else the reason. */
public class IDCardValidateTest {

    private static void valid(String id) {
        assertEquals(id, IDCardValidate.validate_effective(id));
    }

    private static void refused(String reason, String id) {
        assertEquals(id, reason, IDCardValidate.validate_effective(id));
    }

    @Test
    public void acceptsValidNumbers() {
        valid("110101199001011237");
        valid("11010119900101100X"); // check digit X
        valid("440304200002291236"); // 29 Feb of a leap year
        valid("810000199001011230"); // region 81
    }

    @Test
    public void refusesEachRuleWithItsReason() {
        String len = "身份证号码长度应该为18位";
        refused(len, null);
        refused(len, "11010119900101123");
        refused(len, "1101011990010112370");
        refused("身份证号码除最后一位外都应为数字", "11010119900101A237");
        refused("身份证号码地区编码错误", "000101199001011231");
        String date = "身份证号码出生日期无效";
        refused(date, "110101199002301236"); // 30 Feb
        refused(date, "110101199013011234"); // month 13
        refused(date, "44030419000229123X"); // 1900 is no leap year
        String range = "身份证号码出生日期不在有效范围";
        refused(range, "110101188912311237");
        refused(range, "110101209912311237");
        String check = "身份证号码校验位错误";
        refused(check, "110101199001011238");
        refused(check, "11010119900101100x"); // lower-case x
    }
}

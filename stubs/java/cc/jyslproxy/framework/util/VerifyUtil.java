package cc.jyslproxy.framework.util;

/** Stand-in for the jyslproxy framework's input checks. */
public class VerifyUtil {

    /** A mainland mobile number: 11 digits, 1 then 3 to 9. */
    public static boolean isPhone(String phone) {
        return phone.matches("1[3-9]\\d{9}");
    }
}

/*
 * Derives a sex code from an ID card number by the parity of one digit: the last of a 15-character
 * number or the seventeenth of an 18-character number. Odd gives 1, even gives 2, and null, empty
 * or any other length gives 0.
 */
package net.quamebex.base.utils;

import android.text.TextUtils;

public class IDCardUtils {

    /**
     * 根据身份证获取性别
     * @param IDCard
     * @return 1—男, 2—女, 0—未知
     */
    public static int getSexByIDCard(String IDCard){
        if(!TextUtils.isEmpty(IDCard) && IDCard.length() == 15){
            return getSexFrom15(IDCard);
        }
        if(!TextUtils.isEmpty(IDCard) && IDCard.length() == 18){
            return getSexFrom18(IDCard);
        }
        return 0;
    }

    /**
     * 15位身份证获取性别
     * @param IDCard15
     * @return
     */
    private static int getSexFrom15(String IDCard15){
        // Index 14 is the last character. A non-digit there makes Integer.parseInt throw
        // NumberFormatException.
        int sex = Integer.parseInt(IDCard15.substring(14, 15));
        if(sex%2 == 0){
            return 2;
        }else{
            return 1;
        }
    }

    /**
     * 18位身份证获取性别
     * @param IDCard18
     * @return
     */
    private static int getSexFrom18(String IDCard18){
        // substring(16) keeps the last two characters and the next line takes the first of them.
        // For a number ending "37" the digit is 3, which is odd, so the result is 1.
        String IDCard = IDCard18.substring(16);
        int sex = Integer.parseInt(IDCard.substring(0, 1));
        if(sex%2 == 0){
            return 2;
        }else{
            return 1;
        }
    }

}

package com.obveria.oto.utils;

import android.widget.EditText;

import cn.zcx.android.widget.util.MatcherUtils;

/**
 * 输入验证工具类
 */
public class ValidateUtil {

    /**
     * Returns false when the field is empty, showing "<fieldName> cannot be empty" on it and moving
     * focus there.
     */
    public static boolean inNotNull(EditText et, String fieldName) {
        boolean flag = true;
        String text = et.getText().toString();
        if (MatcherUtils.isEmpty(text)) {
            et.setError(fieldName + "不能为空");
            // The field is made focusable first, because requestFocus has no effect on a view that
            // cannot take focus.
            et.setFocusable(true);
            et.requestFocus();
            flag = false;
        }
        return flag;
    }

    /**
     * 验证手机号
     *
     * @param editText
     * @return
     */
    public static boolean isPhoneNum(EditText editText) {
        boolean flag = true;
        String phone = editText.getText().toString();
        if (!MatcherUtils.isMobileNO(phone)) {
            editText.setError("请正确输入手机号");
            editText.setFocusable(true);
            editText.requestFocus();
            flag = false;
        }
        return flag;
    }

    /**
     * 验证是否和内容一致
     *
     * @param editText
     * @param okTitle  记住的内容
     * @return
     */
    public static boolean verify(EditText editText, String okTitle, String fieldName) {
        boolean flag = true;
        String title = editText.getText().toString();
        // This is an exact, case-sensitive match, so a null okTitle makes every input fail.
        if (title != null && !title.equals(okTitle)) {
            editText.setError(fieldName + "错误");
            editText.setFocusable(true);
            editText.requestFocus();
            flag = false;
        }
        return flag;
    }

}

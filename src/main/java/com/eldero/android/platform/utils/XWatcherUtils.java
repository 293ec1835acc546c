/*
 * TextWatcher that strips disallowed characters from the Editable it watches; newInstance picks
 * the rule by type and allowed applies it to each character.
 */
package com.eldero.android.platform.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 输入框过滤：按类型删去不允许输入的字符
 */
public class XWatcherUtils {

    public static class ExamineTextWatcher implements TextWatcher {
        private final int type;

        private ExamineTextWatcher(int type) {
            this.type = type;
        }

        /**
         * type 1 账号、邮箱：只留可见的ASCII字符（无空格、汉字、表情）；2 昵称：不能换行和制表；
         * 3 密码、验证码、手机号：不能有空白。过滤的是监听器所加到的输入框的文字
         */
        public static ExamineTextWatcher newInstance(int type, EditText edit) {
            return new ExamineTextWatcher(type);
        }

        private boolean allowed(char c) {
            switch (type) {
                case 1:
                    // Keeps code units from '!' (0x21) to '~' (0x7e); space, control characters,
                    // non-ASCII letters and each half of an emoji surrogate pair fall outside.
                    return c > ' ' && c < 0x7f;
                case 2:
                    return c != '\n' && c != '\r' && c != '\t';
                // Any type other than 1 and 2 uses this rule.
                default:
                    return !Character.isWhitespace(c);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // 在被监听的文本上直接删去，删除会再次回调，直到没有不允许的字符
            for (int i = s.length() - 1; i >= 0; i--) {
                // Scanning from the end: pasting "a b c" under type 3 removes the second space
                // first, the resulting callback removes the first, and the third callback finds
                // nothing.
                if (!allowed(s.charAt(i))) {
                    s.delete(i, i + 1);
                    return;
                }
            }
        }
    }
}

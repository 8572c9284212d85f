// Stand-in for the sort-list demo's CharacterParser (com.zzlple.contacts): only the members this
// app calls. The pinyin comes from pinyin4j.
package com.zzlple.contacts;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class CharacterParser {

    private static CharacterParser instance;
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private CharacterParser() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    /**
     * The text with each Chinese character spelt in pinyin (first reading, lower case, no tone),
     * e.g. "张三" gives "zhangsan"; other characters stay as they are.
     */
    public String getSelling(String chs) {
        StringBuilder spelling = new StringBuilder();
        for (char c : chs.toCharArray()) {
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // the format above is a valid combination
            }
            spelling.append(readings != null && readings.length > 0 ? readings[0] : String.valueOf(c));
        }
        return spelling.toString();
    }
}

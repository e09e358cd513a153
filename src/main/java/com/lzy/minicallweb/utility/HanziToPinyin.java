/*
 * Splits text into tokens: get walks the input once and gathers runs of characters below 256
 * (LATIN) and of other characters without a reading (UNKNOWN) in a shared buffer. Each character
 * that pinyin4j can read becomes its own PINYIN token. addToken flushes the buffer before every
 * type change, at whitespace, before each pinyin token and at the end. One shared instance holds
 * the output format, which the constructor sets to uppercase, toneless pinyin with ü written as v.
 */
package com.lzy.minicallweb.utility;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;

/** 把字符串切分为拉丁文、汉字(附拼音)和其他字符的片段 */
public class HanziToPinyin {

    public static class Token {
        public static final int LATIN = 1;
        public static final int PINYIN = 2;
        public static final int UNKNOWN = 3;

        /** LATIN, PINYIN 或 UNKNOWN */
        public int type;
        /** 原文 */
        public String source;
        /** 拼音(汉字), 其他同原文 */
        public String target;

        public Token(int type, String source, String target) {
            this.type = type;
            this.source = source;
            this.target = target;
        }
    }

    private static final HanziToPinyin sInstance = new HanziToPinyin();

    private final HanyuPinyinOutputFormat mFormat = new HanyuPinyinOutputFormat();

    private HanziToPinyin() {
        mFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        mFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        mFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static HanziToPinyin getInstance() {
        return sInstance;
    }

    /** 空白分隔片段; 连续的拉丁字符或其他字符合为一个片段, 每个汉字一个片段(多音字取第一个读音) */
    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<Token>();
        StringBuilder buffer = new StringBuilder();
        // bufferType is not reset after whitespace or a PINYIN token; the buffer is empty at those
        // points, so the next run starts fresh either way. For example, "ab 中c" yields LATIN "ab",
        // PINYIN "中" with target "ZHONG", and LATIN "c".
        int bufferType = Token.LATIN;
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (Character.isWhitespace(c)) {
                addToken(buffer, tokens, bufferType);
                continue;
            }
            String[] pinyins = null;
            // Characters below 256 are never looked up, so they can never become PINYIN tokens.
            if (c >= 256) {
                try {
                    pinyins = PinyinHelper.toHanyuPinyinStringArray(c, mFormat);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    // not thrown for this format; the character then counts as unknown
                }
            }
            if (pinyins != null && pinyins.length > 0) {
                addToken(buffer, tokens, bufferType);
                // Only the first reading is kept, and these are the only tokens whose target
                // differs from their source.
                tokens.add(new Token(Token.PINYIN, String.valueOf(c), pinyins[0]));
                continue;
            }
            int type = c < 256 ? Token.LATIN : Token.UNKNOWN;
            if (type != bufferType) {
                addToken(buffer, tokens, bufferType);
                bufferType = type;
            }
            buffer.append(c);
        }
        addToken(buffer, tokens, bufferType);
        return tokens;
    }

    private void addToken(StringBuilder buffer, ArrayList<Token> tokens, int type) {
        // Skipping an empty buffer means repeated whitespace or back-to-back pinyin tokens add no
        // empty tokens, and an empty input returns an empty list.
        if (buffer.length() == 0) {
            return;
        }
        String text = buffer.toString();
        tokens.add(new Token(type, text, text));
        buffer.setLength(0);
    }
}

/*
 * Lays out one printed line as weighted columns. addLineElement queues each column's text, weight
 * and alignment, and endLine turns the queue into one padded string, then empties the queue for
 * the next line. Column edges come from running weight totals scaled to lineByteSize. Widths are
 * measured in GB2312 bytes, so a Chinese character counts as two. The width is read only inside
 * endLine, so setLineByteSize takes effect from the next endLine call.
 */
package com.torterex.kewuyou.fast.mobile.module.printer.utils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 按权重把一行分成几列排版。宽度按GB2312字节计（汉字2个字节），默认一行32个字节（58mm）。
 */
public class TextFormatUtil {

    private static final String CHARSET = "GB2312";

    /**
     * Width in GB2312 bytes, read only by endLine.
     */
    private int lineByteSize = 32;
    private List<String> texts = new ArrayList<>();
    private List<Float> weights = new ArrayList<>();
    private List<Integer> aligns = new ArrayList<>();

    public void setLineByteSize(int lineByteSize) {
        this.lineByteSize = lineByteSize;
    }

    public void addLineElement(String text, float weight) {
        addLineElement(text, weight, 0);
    }

    /**
     * @param align 0 左对齐，1 居中，2 右对齐
     */
    public void addLineElement(String text, float weight, int align) {
        // A null text becomes empty, so byteLength never sees null.
        texts.add(text == null ? "" : text);
        weights.add(weight);
        aligns.add(align);
    }

    /**
     * 结束当前行：返回排好的一行（去掉行尾空格，以换行结尾），并清空各列以便排下一行。
     * 每列（最后一列除外）至少留一个空格与下一列隔开；放不下的文字完整保留，后面的列顺延。
     */
    public String endLine() {
        float totalWeight = 0;
        for (float weight : weights) {
            totalWeight += weight;
        }
        StringBuilder line = new StringBuilder();
        float weightSum = 0;
        int used = 0;
        for (int i = 0; i < texts.size(); i++) {
            String text = texts.get(i);
            boolean last = i == texts.size() - 1;
            weightSum += weights.get(i);
            // Each edge is the rounded share of the running weight. For example, weights 1 and 2
            // on 32 bytes give edges round(10.67)=11 and 32. With zero total weight the edge stays
            // at used, so a non-last column has space -1 and its text is written as is.
            int end = totalWeight > 0 ? Math.round(lineByteSize * weightSum / totalWeight) : used;
            int avail = end - used;
            // Every column but the last gives up one byte as the gap to the next column.
            int space = last ? avail : avail - 1;
            int length = byteLength(text);
            // Overflowing text is kept whole and pushes used past the edge, so later columns get
            // less room. For example, 20 bytes in a 15-byte space leaves used at 21, and a
            // following column whose edge is 24 gets only 3 bytes.
            if (length > space) {
                line.append(text);
                used += length;
                if (!last) {
                    line.append(' ');
                    used++;
                }
                continue;
            }
            int left = 0;
            if (aligns.get(i) == 2) {
                left = space - length;
            } else if (aligns.get(i) == 1) {
                // Centering puts the odd spare byte on the right: 5 spare bytes give 2 on the left
                // and 3 on the right.
                left = (space - length) / 2;
            }
            appendSpaces(line, left);
            line.append(text);
            // Pads up to the edge, which includes the one-byte gap for non-last columns.
            appendSpaces(line, avail - left - length);
            used = end;
        }
        texts.clear();
        weights.clear();
        aligns.clear();
        int length = line.length();
        // Trims the last column's padding and any blank columns at the end before adding the
        // newline.
        while (length > 0 && line.charAt(length - 1) == ' ') {
            length--;
        }
        line.setLength(length);
        return line.append('\n').toString();
    }

    private static int byteLength(String text) {
        try {
            return text.getBytes(CHARSET).length;
        } catch (UnsupportedEncodingException e) {
            // Without GB2312 support, the width falls back to the character count.
            return text.length();
        }
    }

    private static void appendSpaces(StringBuilder sb, int count) {
        for (int i = 0; i < count; i++) {
            sb.append(' ');
        }
    }
}

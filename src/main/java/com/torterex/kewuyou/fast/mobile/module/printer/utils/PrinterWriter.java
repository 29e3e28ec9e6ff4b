/*
 * Builds an ESC/POS job in memory. The constructor writes printer init and Chinese mode, every
 * other public method appends command bytes or GB2312 text to one buffer in call order, and
 * getData returns every byte written so far. setFontSize sends the size command and also records
 * the size. printLine and printAstLine take their width from that recorded size, so call
 * setFontSize first. Layout widths are counted in GB2312 bytes, two per Chinese character.
 */
package com.torterex.kewuyou.fast.mobile.module.printer.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 生成ESC/POS打印指令，文字按GB2312编码。
 * 字号（setFontSize 等的参数）：0 正常，8 倍高，1 倍宽倍高。
 */
public abstract class PrinterWriter {

    private static final String CHARSET = "GB2312";

    private ByteArrayOutputStream bos = new ByteArrayOutputStream();
    /**
     * 正常字号下一行的字节数
     */
    private int lineByteSize;
    /**
     * 可打印宽度（点）
     */
    private int maxDots;
    private int fontSize;

    protected PrinterWriter(int lineByteSize, int maxDots) throws IOException {
        this.lineByteSize = lineByteSize;
        this.maxDots = maxDots;
        // ESC @ 初始化，FS & 汉字模式
        bos.write(new byte[]{0x1B, 0x40, 0x1C, 0x26});
    }

    public void print(String text) throws IOException {
        bos.write(text.getBytes(CHARSET));
    }

    public void printLineFeed() throws IOException {
        bos.write(new byte[]{0x0A});
    }

    /**
     * 分隔线，占满一行（按当前字号），不换行
     */
    public void printLine() throws IOException {
        print(repeat("-", lineWidth(fontSize)));
    }

    /**
     * 星号线，占满一行（按当前字号）并换行
     */
    public void printAstLine() throws IOException {
        print(repeat("*", lineWidth(fontSize)));
        printLineFeed();
    }

    /**
     * 左右两端对齐打印在一行，不换行
     *
     * @param size 字号，决定一行的宽度
     */
    public void printInOneLine(String left, String right, int size) throws IOException {
        int width = lineWidth(size);
        // Widths are in GB2312 bytes, matching print columns. With width 32, left "合计" (4 bytes)
        // and right "34.00" (5 bytes) leave 23 spaces.
        int space = width - byteLength(left) - byteLength(right);
        if (space < 1) {
            // 放不下时右侧内容换到下一行右对齐
            print(left);
            printLineFeed();
            // The right text goes alone on the next line, right-aligned. If it is wider than the
            // line, it gets no padding.
            space = Math.max(width - byteLength(right), 0);
            print(repeat(" ", space) + right);
            return;
        }
        print(left + repeat(" ", space) + right);
    }

    /**
     * 居中打印标题并换行
     *
     * @param size 字号
     */
    public void printTitle(String title, int size) throws IOException {
        setAlignCenter();
        setFontSize(size);
        print(title);
        printLineFeed();
    }

    /**
     * 光栅位图（GS v 0），宽度超过纸宽时按比例缩小
     */
    public void printBitmap(Bitmap bitmap) throws IOException {
        if (bitmap.getWidth() > maxDots) {
            // Integer math keeps the aspect ratio: 768×100 scaled to 384 dots becomes 384×50, and
            // the height is never below 1.
            int height = Math.max(1, bitmap.getHeight() * maxDots / bitmap.getWidth());
            bitmap = Bitmap.createScaledBitmap(bitmap, maxDots, height, true);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Each row is rounded up to whole bytes: width 10 needs 2 bytes, with the last 6 bits left
        // blank.
        int widthBytes = (width + 7) / 8;
        byte[] image = new byte[widthBytes * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = bitmap.getPixel(x, y);
                // Weighted luminance decides the dot. A dot prints only for a pixel that is mostly
                // opaque and darker than mid-grey. The leftmost pixel is the high bit, so x 9 sets
                // mask 0x40 in byte 1.
                int gray = (Color.red(pixel) * 30 + Color.green(pixel) * 59 + Color.blue(pixel) * 11) / 100;
                if (Color.alpha(pixel) > 127 && gray < 128) {
                    image[y * widthBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        // Mode 0 comes first, then width in bytes and height in dots, each low byte first. 48
        // bytes and 300 rows are sent as 48,0 and 44,1.
        bos.write(new byte[]{0x1D, 0x76, 0x30, 0x00,
                (byte) (widthBytes % 256), (byte) (widthBytes / 256),
                (byte) (height % 256), (byte) (height / 256)});
        bos.write(image);
    }

    /**
     * GS ! n
     *
     * @param size 0 正常，8 倍高，1 倍宽倍高
     */
    public void setFontSize(int size) throws IOException {
        // The size is recorded before the command is written. Any size other than 1 or 8 sends n
        // 0, normal size.
        fontSize = size;
        int n = 0x00;
        if (size == 1) {
            n = 0x11;
        } else if (size == 8) {
            n = 0x01;
        }
        bos.write(new byte[]{0x1D, 0x21, (byte) n});
    }

    public void setAlignCenter() throws IOException {
        bos.write(new byte[]{0x1B, 0x61, 0x01});
    }

    public void setAlignLeft() throws IOException {
        bos.write(new byte[]{0x1B, 0x61, 0x00});
    }

    public void setEmphasizedOn() throws IOException {
        bos.write(new byte[]{0x1B, 0x45, 0x01});
    }

    public void setEmphasizedOff() throws IOException {
        bos.write(new byte[]{0x1B, 0x45, 0x00});
    }

    /**
     * 行间距（ESC 3 n，单位：点）
     */
    public void setLineHeight(int height) throws IOException {
        // n is a single byte, so the value is clamped: 300 becomes 255 and a negative value
        // becomes 0.
        bos.write(new byte[]{0x1B, 0x33, (byte) Math.max(0, Math.min(height, 255))});
    }

    /**
     * 走纸到切刀位置并半切（GS V 66 0）
     */
    public void feedPaperCutPartial() throws IOException {
        bos.write(new byte[]{0x1D, 0x56, 0x42, 0x00});
    }

    /**
     * 在一行标记字符中间插入文字并换行，例如 "-----交班-----"
     *
     * @param size 字号
     */
    public void insertStrInMark(String str, String mark, int size) throws IOException {
        setFontSize(size);
        // Keeps fillMarks from dividing by zero.
        if (mark == null || byteLength(mark) == 0) {
            mark = " ";
        }
        // An odd fill puts the extra byte on the right: fill 29 gives 14 left and 15 right. Text
        // wider than the line gets no marks at all.
        int fill = lineWidth(size) - byteLength(str);
        int left = Math.max(fill / 2, 0);
        int right = Math.max(fill - left, 0);
        print(fillMarks(mark, left) + str + fillMarks(mark, right));
        printLineFeed();
    }

    /**
     * 蜂鸣器（ESC B n t）
     *
     * @param times 鸣叫次数
     */
    public void playBuzzer(String times) throws IOException {
        int n;
        try {
            // A null, blank or non-numeric count falls back to 1. Any count is then clamped to 1–9
            // before the fixed t byte 0x03.
            n = Integer.parseInt(times.trim());
        } catch (Exception e) {
            n = 1;
        }
        bos.write(new byte[]{0x1B, 0x42, (byte) Math.max(1, Math.min(n, 9)), 0x03});
    }

    public byte[] getData() {
        return bos.toByteArray();
    }

    private int lineWidth(int size) {
        // Only size 1 doubles the width, so only it halves the column count; size 8 only doubles
        // the height. An odd count rounds down.
        return size == 1 ? lineByteSize / 2 : lineByteSize;
    }

    private static int byteLength(String text) throws IOException {
        return text.getBytes(CHARSET).length;
    }

    private static String repeat(String s, int times) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < times; i++) {
            sb.append(s);
        }
        return sb.toString();
    }

    /**
     * 用标记字符填满 bytes 个字节，不足一个标记的部分用空格补齐
     */
    private static String fillMarks(String mark, int bytes) throws IOException {
        int markBytes = byteLength(mark);
        // Whole marks come first, then spaces for the remainder: mark "=-" (2 bytes) over 5 bytes
        // gives "=-=- ".
        int times = bytes / markBytes;
        return repeat(mark, times) + repeat(" ", bytes - times * markBytes);
    }
}

/*
 * Turns receipt rows, each a list of strings, into the bytes a 58mm or 80mm printer writer
 * produces. The public getData58/getData80 pairs choose the writer. The private loops read each
 * row's last string as a font marker and its element count as the layout. They then dispatch to
 * the title, two-column and four-column helpers, which set size and alignment on the one shared
 * writer. Every build ends with a line feed and a partial cut. An IOException yields null.
 */
package com.torterex.kewuyou.fast.mobile.module.printer;

import android.text.TextUtils;

import com.torterex.kewuyou.fast.mobile.model.bean.PrintData;
import com.torterex.kewuyou.fast.mobile.module.printer.utils.PrinterWriter;
import com.torterex.kewuyou.fast.mobile.module.printer.utils.PrinterWriter58mm;
import com.torterex.kewuyou.fast.mobile.module.printer.utils.PrinterWriter80mm;
import com.torterex.kewuyou.fast.mobile.module.printer.utils.TextFormatUtil;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CustomPrintData {

    private static TextFormatUtil revenueTextFormatUtil;
    private static DecimalFormat revenueDetailFormat;

    static {
        // The pattern keeps two decimals and at least one integer digit, so 5 formats as 5.00 and
        // 0.5 as 0.50.
        revenueDetailFormat = new DecimalFormat("##0.00");
        revenueTextFormatUtil = new TextFormatUtil();
    }

    /**
     * Builds for 58mm paper from PrintData. An IOException is logged and null returned. Null also
     * comes back when print_data is null, so callers must check for it.
     */
    public static byte[] getData58(PrintData data){
        try {
            return getPrintDataBytes(data, 40, new PrinterWriter58mm());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] getData80(PrintData data){
        try {
            return getPrintDataBytes(data, 50, new PrinterWriter80mm());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /*
     * 每一行的最后一个元素决定字号（MAX / MIN / 其他），
     * 行内元素个数决定打印方式。
     * */
    private synchronized static byte[] getPrintDataBytes(PrintData data, int width, PrinterWriter printWriter) throws IOException {
        List<ArrayList<String>> printData = data.print_data;
        if (printData == null) {
            return null;
        }
        // 每行最后一个元素为字号标识
        int DefaultSize = 8;
        // Markers map to writer sizes: MAX gives 1, MIN gives 0, and anything else gives the
        // default 8. The last string is read even when it is the row's content, so a lone TAG_STAR
        // row gets the default size.
        int MaxSize = 1;
        int MinSize = 0;
        int FontSize = DefaultSize;

        for (ArrayList<String> one : printData) {
            // Empty rows are skipped. Rows with a count the switch does not handle, such as six
            // elements, print nothing.
            if (one.size() > 0) {
                String fontLine = one.get(one.size() - 1);
                if (fontLine.equals("MAX")) {
                    FontSize = MaxSize;
                } else if (fontLine.equals("MIN")) {
                    FontSize = MinSize;
                } else {
                    FontSize = DefaultSize;
                }

                // The count includes the marker, so 3 means two printed columns and 5 means four.
                // For example, ["Total", "12.00", "MAX"] prints Total and 12.00 on one line at
                // size 1.
                switch (one.size()) {
                    case 1:
                        if (one.get(0).equals("TAG_STAR")) {
                            printWriter.printAstLine();
                            break;
                        }
                        if (one.get(0).equals("PAPER_CUT")) {
                            printWriter.feedPaperCutPartial();
                            break;
                        }
                        // The QR bitmap is printed centred only when one is attached, and left
                        // alignment is restored for later rows. Without a bitmap the row prints
                        // nothing.
                        if (one.get(0).equals("BITMAP")) {
                            if (data.qr_bitmap != null) {
                                printWriter.setAlignCenter();
                                printWriter.printBitmap(data.qr_bitmap);
                                printWriter.setAlignLeft();
                            }
                            break;
                        }
                        // Any other single string is not printed as text. It becomes a separator
                        // line at size 8, followed by a feed.
                        printWriter.setFontSize(8);
                        printWriter.printLine();
                        printWriter.printLineFeed();
                        break;
                    case 2:
                        // A buzzer row hands its second string to the writer as the buzzer
                        // argument. Any other two-element row is a title, and its second string
                        // only sets the font size.
                        if (one.get(0).equals("TAG_BUZZ")) {
                            printWriter.playBuzzer(one.get(1));
                            break;
                        }
                        printTitle(width, printWriter, one.get(0), FontSize);
                        break;
                    case 3:
                        print2Element(printWriter, one.get(0), one.get(1), FontSize);
                        break;
                    case 5:
                        print4Element(printWriter, one, FontSize);
                        break;
                }

            }
        }
        // The trailing feed and partial cut are added to every build, even one that already
        // contained a PAPER_CUT row.
        printWriter.printLineFeed();
        printWriter.feedPaperCutPartial();
        return printWriter.getData();
    }

    /**
     * This list-based variant follows the same null rules. Because it also takes the class lock,
     * builds through either entry point run one at a time.
     */
    public synchronized static byte[] getData58(List<ArrayList<String>> printData){
        try {
            return getBytes(printData, 40, new PrinterWriter58mm());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public synchronized static byte[] getData80(List<ArrayList<String>> printData){
        try {
            return getBytes(printData, 50, new PrinterWriter80mm());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /*
     * 每一行的最后一个元素决定字号（MAX / MIN / 其他），
     * 行内元素个数决定打印方式。
     * */
    private static byte[] getBytes(List<ArrayList<String>> printData, int width, PrinterWriter printWriter) throws IOException {
        if (printData == null) {
            return null;
        }
        // 每行最后一个元素为字号标识
        int DefaultSize = 8;
        int MaxSize = 1;
        int MinSize = 0;
        int FontSize = DefaultSize;

        for (ArrayList<String> one : printData) {
            if (one.size() > 0) {
                String fontLine = one.get(one.size() - 1);
                if (fontLine.equals("MAX")) {
                    FontSize = MaxSize;
                } else if (fontLine.equals("MIN")) {
                    FontSize = MinSize;
                } else {
                    FontSize = DefaultSize;
                }
                // The layout rules match the PrintData builder, minus the bitmap, cut and buzzer
                // rows, plus a four-element CENTER row.
                switch (one.size()) {
                    case 1:
                        if (one.get(0).equals("TAG_STAR")) {
                            printWriter.printAstLine();
                            break;
                        }
                        // No font size is set before this separator, so it prints at whatever size
                        // the previous row left.
                        printWriter.printLine();
                        printWriter.printLineFeed();
                        break;
                    case 2:
                        printTitle(width, printWriter, one.get(0), FontSize);
                        break;
                    case 3:
                        print2Element(printWriter, one.get(0), one.get(1), FontSize);
                        break;
                    case 5:
                        print4Element(printWriter, one, FontSize);
                        break;
                    case 4:
                        // The second and third strings go to the writer's mark insertion. A
                        // four-element row that does not start with CENTER prints nothing.
                        if(one.get(0).equals("CENTER")) {
                            printWriter.insertStrInMark(one.get(1), one.get(2), FontSize);
                        }
                        break;
                }
            }
        }
        printWriter.printLineFeed();
        printWriter.feedPaperCutPartial();
        return printWriter.getData();
    }


    /**
     * 标题加粗
     *
     * @param width
     * @param printWriter
     * @param title
     * @param FontSize
     * @throws IOException
     */
    private static void printTitle(int width, PrinterWriter printWriter, String title, int FontSize) throws IOException {
        // Emphasis, centring and size are set before the text and reset afterwards (size 0,
        // emphasis off, left alignment). This lets the next row start plain and left-aligned.
        printWriter.setEmphasizedOn();
        printWriter.setAlignCenter();
        /**设置字体大小*/
        printWriter.setFontSize(FontSize);
        printWriter.print(title);
        printWriter.printLineFeed();
        printWriter.setFontSize(0);
        printWriter.setEmphasizedOff();
        printWriter.printLineFeed();
        printWriter.setAlignLeft();
    }

    /**
     * The star count depends on the writer: 18 for the 58mm writer and 30 for any other. An
     * IOException is logged, not thrown.
     */
    private void printAstLine(PrinterWriter printWriter) {
        try {

            printWriter.printLineFeed();
            if (printWriter instanceof PrinterWriter58mm) {
                printWriter.print("******************");
            } else {
                printWriter.print("******************************");
            }
            printWriter.printLineFeed();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打印两侧带横线的居中标题
     * */
    @SuppressWarnings("ConstantConditions")
    private void printLineWithTitle(PrinterWriter printWriter, String title) {
        try {

            printWriter.printLineFeed();
            if (printWriter instanceof PrinterWriter58mm) {
            } else {
            }
            printWriter.setAlignCenter();
            TextFormatUtil util = new TextFormatUtil();
            // The three elements share a 48-byte line with equal weight 2, so the title gets the
            // same share as each run of dashes.
            util.setLineByteSize(48);

            util.addLineElement("---------", 2f);
            util.addLineElement(title, 2f);
            util.addLineElement("---------", 2f);
            String s = util.endLine();
            printWriter.print(s);
            printWriter.printLineFeed();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打印两个元素，左右对齐打印。商品名称 数量
     */
    private static void print2Element(PrinterWriter printWriter, String goodsName, String goodsNumber, int FontSize) {
        try {
            printWriter.setFontSize(FontSize);
            // A null or empty quantity prints the name alone on its line instead of a split line.
            if(TextUtils.isEmpty(goodsNumber)) {
                printWriter.print(goodsName);
                printWriter.printLineFeed();
                return;
            }

            // An IOException here is logged and swallowed, so the calling loop continues with the
            // next row.
            printWriter.printInOneLine(goodsName,goodsNumber,FontSize);
            printWriter.printLineFeed();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打印四个元素，按列宽比例排成一行
     */
    private static void print4Element(PrinterWriter printWriter, ArrayList<String> list, int FontSize) {
        try {
            printWriter.setFontSize(FontSize);
            // The weights 5, 2.5, 2.5 and 2.5 give the first column 5 of 12.5 parts, or 40 percent
            // of the line. Only the 80mm writer sets the line to 48 bytes; the 58mm writer keeps
            // the formatter's own width.
            TextFormatUtil util = new TextFormatUtil();
            if(printWriter instanceof PrinterWriter80mm){
                util.setLineByteSize(48);
            }
            util.addLineElement(list.get(0), 5f);
            util.addLineElement(list.get(1), 2.5f);
            util.addLineElement(list.get(2), 2.5f);
            util.addLineElement(list.get(3), 2.5f);
            printWriter.print(util.endLine());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


}

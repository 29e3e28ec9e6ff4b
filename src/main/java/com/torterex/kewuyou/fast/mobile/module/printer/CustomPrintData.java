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

/**
 * Turns rows of strings into printer bytes. A row's size picks the layout, and its last element is
 * also read as the font flag: "MAX" gives size 1, "MIN" gives 0, anything else gives 8.
 */
public class CustomPrintData {

    private static TextFormatUtil revenueTextFormatUtil;
    private static DecimalFormat revenueDetailFormat;

    static {
        revenueDetailFormat = new DecimalFormat("##0.00");
        revenueTextFormatUtil = new TextFormatUtil();
    }

    public static byte[] getData58(PrintData data){
        try {
            return getPrintDataBytes(data, 40, new PrinterWriter58mm());
        } catch (IOException e) {
            e.printStackTrace();
            // A write failure returns null, as does data with a null print_data, so callers must
            // handle null.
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
    private synchronized static byte[] getPrintDataBytes(PrintData data, int WIDDTH_0, PrinterWriter WIDTH_1) throws IOException {
        // data itself must be non-null. Only a null print_data is checked here.
        List<ArrayList<String>> printData = data.print_data;
        if (printData == null) {
            return null;
        }
        // 每行最后一个元素为字号标识
        int DefaultSize = 8;
        int MaxSize = 1;
        int MinSize = 0;
        int FontSize = DefaultSize;

        // Rows are written in list order. Empty rows, rows of size 4 and rows of more than 5
        // elements print nothing here.
        for (ArrayList<String> one : printData) {
            if (one.size() > 0) {
                // Example: ["Total", "12.00", "MAX"] goes to print2Element with font size 1. In a
                // one-element row the single string is both the command and the flag, so ["MAX"]
                // prints a divider.
                String fontLine = one.get(one.size() - 1);
                if (fontLine.equals("MAX")) {
                    FontSize = MaxSize;
                } else if (fontLine.equals("MIN")) {
                    FontSize = MinSize;
                } else {
                    FontSize = DefaultSize;
                }

                switch (one.size()) {
                    case 1:
                        if (one.get(0).equals("TAG_STAR")) {
                            WIDTH_1.printAstLine();
                            break;
                        }
                        if (one.get(0).equals("PAPER_CUT")) {
                            WIDTH_1.feedPaperCutPartial();
                            break;
                        }
                        if (one.get(0).equals("BITMAP")) {
                            // A BITMAP row with no qr_bitmap prints nothing. After the image,
                            // alignment goes back to left so later rows are not centred.
                            if (data.qr_bitmap != null) {
                                WIDTH_1.setAlignCenter();
                                WIDTH_1.printBitmap(data.qr_bitmap);
                                WIDTH_1.setAlignLeft();
                            }
                            break;
                        }
                        // The divider always uses size 8, whatever the row's flag says.
                        WIDTH_1.setFontSize(8);
                        WIDTH_1.printLine();
                        WIDTH_1.printLineFeed();
                        break;
                    case 2:
                        // Here the second element is the buzzer argument, so the font flag read
                        // from it is ignored.
                        if (one.get(0).equals("TAG_BUZZ")) {
                            WIDTH_1.playBuzzer(one.get(1));
                            break;
                        }
                        printTitle(WIDDTH_0, WIDTH_1, one.get(0), FontSize);
                        break;
                    case 3:
                        print2Element(WIDTH_1, one.get(0), one.get(1), FontSize);
                        break;
                    case 5:
                        print4Element(WIDTH_1, one, FontSize);
                        break;
                }

            }
        }
        // Every ticket ends with a feed and a partial cut, so a PAPER_CUT row earlier in the list
        // adds an extra cut.
        WIDTH_1.printLineFeed();
        WIDTH_1.feedPaperCutPartial();
        return WIDTH_1.getData();
    }

    /**
     * The rows are read as in getPrintDataBytes, but BITMAP, PAPER_CUT and TAG_BUZZ are not
     * handled, so those rows print as a divider or a title. Size-4 CENTER rows are added.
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
    private static byte[] getBytes(List<ArrayList<String>> printData, int WIDDTH_0, PrinterWriter WIDTH_1) throws IOException {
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
                switch (one.size()) {
                    case 1:
                        if (one.get(0).equals("TAG_STAR")) {
                            WIDTH_1.printAstLine();
                            break;
                        }
                        // Unlike getPrintDataBytes, no font size is set before the divider, so it
                        // keeps whatever size is current.
                        WIDTH_1.printLine();
                        WIDTH_1.printLineFeed();
                        break;
                    case 2:
                        printTitle(WIDDTH_0, WIDTH_1, one.get(0), FontSize);
                        break;
                    case 3:
                        print2Element(WIDTH_1, one.get(0), one.get(1), FontSize);
                        break;
                    case 5:
                        print4Element(WIDTH_1, one, FontSize);
                        break;
                    case 4:
                        // Layout is ["CENTER", a, b, flag]. Other 4-element rows are skipped.
                        if(one.get(0).equals("CENTER")) {
                            WIDTH_1.insertStrInMark(one.get(1), one.get(2), FontSize);
                        }
                        break;
                }
            }
        }
        WIDTH_1.printLineFeed();
        WIDTH_1.feedPaperCutPartial();
        return WIDTH_1.getData();
    }


    /**
     * 标题加粗
     *
     * @param WIDTH_0
     * @param WIDTH_1
     * @param title
     * @param FontSize
     * @throws IOException
     */
    private static void printTitle(int WIDTH_0, PrinterWriter WIDTH_1, String title, int FontSize) throws IOException {
        // Bold and centring are set before printing. Size 0 and bold-off are set before the second
        // feed, and left alignment is restored last, so the following rows start plain and
        // left-aligned.
        WIDTH_1.setEmphasizedOn();
        WIDTH_1.setAlignCenter();
        /**设置字体大小*/
        WIDTH_1.setFontSize(FontSize);
        WIDTH_1.print(title);
        WIDTH_1.printLineFeed();
        WIDTH_1.setFontSize(0);
        WIDTH_1.setEmphasizedOff();
        WIDTH_1.printLineFeed();
        WIDTH_1.setAlignLeft();
    }

    private void printAstLine(PrinterWriter WIDTH_1) {
        try {

            WIDTH_1.printLineFeed();
            if (WIDTH_1 instanceof PrinterWriter58mm) {
                WIDTH_1.print("******************");
            } else {
                WIDTH_1.print("******************************");
            }
            WIDTH_1.printLineFeed();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打印两侧带横线的居中标题
     * */
    @SuppressWarnings("ConstantConditions")
    private void printLineWithTitle(PrinterWriter WIDTH_1, String title) {
        try {

            WIDTH_1.printLineFeed();
            if (WIDTH_1 instanceof PrinterWriter58mm) {
            } else {
            }
            WIDTH_1.setAlignCenter();
            TextFormatUtil util = new TextFormatUtil();
            util.setLineByteSize(48);

            util.addLineElement("---------", 2f);
            util.addLineElement(title, 2f);
            util.addLineElement("---------", 2f);
            String s = util.endLine();
            WIDTH_1.print(s);
            WIDTH_1.printLineFeed();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打印两个元素，左右对齐打印。商品名称 数量
     */
    private static void print2Element(PrinterWriter WIDTH_1, String goodsName, String goodsNumber, int FontSize) {
        try {
            WIDTH_1.setFontSize(FontSize);
            // A null or empty quantity prints the name alone, with no right-aligned column.
            if(TextUtils.isEmpty(goodsNumber)) {
                WIDTH_1.print(goodsName);
                WIDTH_1.printLineFeed();
                return;
            }

            WIDTH_1.printInOneLine(goodsName,goodsNumber,FontSize);
            WIDTH_1.printLineFeed();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打印四个元素，按列宽比例排成一行
     */
    private static void print4Element(PrinterWriter WIDTH_1, ArrayList<String> list, int FontSize) {
        try {
            WIDTH_1.setFontSize(FontSize);
            TextFormatUtil util = new TextFormatUtil();
            // Only 80mm sets a 48-byte line; 58mm keeps the TextFormatUtil default width.
            if(WIDTH_1 instanceof PrinterWriter80mm){
                util.setLineByteSize(48);
            }
            // The weights 5 : 2.5 : 2.5 : 2.5 give the first column 5/12.5 = 40% of the line,
            // twice each of the other three. The fifth element is the font flag and is not
            // printed.
            util.addLineElement(list.get(0), 5f);
            util.addLineElement(list.get(1), 2.5f);
            util.addLineElement(list.get(2), 2.5f);
            util.addLineElement(list.get(3), 2.5f);
            // No printLineFeed follows, unlike print2Element.
            WIDTH_1.print(util.endLine());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


}

/*
 * Sets up 80 mm paper by passing 48 bytes of text per line and 576 dots to PrinterWriter's
 * constructor, which may throw IOException.
 */
package com.torterex.kewuyou.fast.mobile.module.printer.utils;

import java.io.IOException;

/**
 * 80mm纸：一行48个字节，576点
 */
public class PrinterWriter80mm extends PrinterWriter {

    public PrinterWriter80mm() throws IOException {
        super(48, 576);
    }
}

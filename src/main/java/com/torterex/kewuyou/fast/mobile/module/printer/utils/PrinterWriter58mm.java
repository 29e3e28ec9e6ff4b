/*
 * Sets up 58 mm paper by passing 32 bytes of text per line and 384 dots to PrinterWriter's
 * constructor, which may throw IOException.
 */
package com.torterex.kewuyou.fast.mobile.module.printer.utils;

import java.io.IOException;

/**
 * 58mm纸：一行32个字节，384点
 */
public class PrinterWriter58mm extends PrinterWriter {

    public PrinterWriter58mm() throws IOException {
        super(32, 384);
    }
}

package com.melmenia.www.utils;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;

import java.math.BigDecimal;

/**
 * Reads spreadsheet cells as text.
 */
public class ExcelUtils {
    /**
     * A number in plain notation without trailing zeros (3.0 gives "3", coordinates never get an
     * exponent), other cells as their text.
     */
    public static String getCellFormatValue(Cell cell) {
        if (cell.getCellType() == CellType.NUMERIC) {
            return BigDecimal.valueOf(cell.getNumericCellValue()).stripTrailingZeros().toPlainString();
        }
        return cell.toString();
    }
}

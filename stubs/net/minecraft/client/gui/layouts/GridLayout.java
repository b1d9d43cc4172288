// Stand-in for the host (Minecraft 1.20.1): GridLayout, children placed in rows and columns.
package net.minecraft.client.gui.layouts;

import net.minecraft.client.gui.components.AbstractWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class GridLayout implements Layout {
    private final List<Cell> cells = new ArrayList<>();
    private int x;
    private int y;
    private int width;
    private int height;
    private int columnSpacing;

    /** addChild(element, row, column). */
    public <T extends LayoutElement> T m_264379_(T element, int row, int column) {
        cells.add(new Cell(element, row, column));
        return element;
    }

    /** columnSpacing: the gap between columns. */
    public GridLayout m_267749_(int spacing) {
        columnSpacing = spacing;
        return this;
    }

    /**
     * Each column is as wide as its widest child and each row as high as its highest; children sit
     * at the top left of their cell, columns columnSpacing apart.
     */
    @Override
    public void m_264036_() {
        int rows = 0;
        int columns = 0;
        for (Cell cell : cells) {
            rows = Math.max(rows, cell.row + 1);
            columns = Math.max(columns, cell.column + 1);
        }
        int[] columnWidths = new int[columns];
        int[] rowHeights = new int[rows];
        for (Cell cell : cells) {
            columnWidths[cell.column] = Math.max(columnWidths[cell.column], cell.element.m_5711_());
            rowHeights[cell.row] = Math.max(rowHeights[cell.row], cell.element.m_93694_());
        }
        int[] columnX = new int[columns + 1];
        for (int column = 0; column < columns; column++) {
            columnX[column + 1] = columnX[column] + columnWidths[column] + columnSpacing;
        }
        int[] rowY = new int[rows + 1];
        for (int row = 0; row < rows; row++) {
            rowY[row + 1] = rowY[row] + rowHeights[row];
        }
        for (Cell cell : cells) {
            cell.element.m_252865_(x + columnX[cell.column]);
            cell.element.m_253211_(y + rowY[cell.row]);
        }
        width = columns == 0 ? 0 : columnX[columns] - columnSpacing;
        height = rowY[rows];
    }

    /** setX: moves the children with it. */
    @Override
    public void m_252865_(int x) {
        for (Cell cell : cells) {
            cell.element.m_252865_(cell.element.m_252754_() + x - this.x);
        }
        this.x = x;
    }

    /** setY: moves the children with it. */
    @Override
    public void m_253211_(int y) {
        for (Cell cell : cells) {
            cell.element.m_253211_(cell.element.m_252907_() + y - this.y);
        }
        this.y = y;
    }

    @Override
    public int m_252754_() {
        return x;
    }

    @Override
    public int m_252907_() {
        return y;
    }

    @Override
    public int m_5711_() {
        return width;
    }

    @Override
    public int m_93694_() {
        return height;
    }

    @Override
    public void m_264134_(Consumer<AbstractWidget> visitor) {
        for (Cell cell : cells) {
            cell.element.m_264134_(visitor);
        }
    }

    private record Cell(LayoutElement element, int row, int column) {
    }
}

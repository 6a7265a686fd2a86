package com.talrenia.hedgehog.sprite;

import com.talrenia.engine.graphics.Canvas;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * One image piece of an animation cell: cell id of a grid of w x h cells in the sheet "type",
 * drawn at (dx, dy) from the cell's anchor. Units swap equipment by mapping the id (setMappedId)
 * and the sheet (setAliasId).
 * <p>
 * No first-commit reader fixes this layout; it is the project's own, in the style of the cell
 * reader: s16 type (sheet index), s16 id (cell index, row by row), s16 w, s16 h, s16 dx, s16 dy,
 * s8 transform (Canvas.drawRegion's rotate code; 4 mirrors).
 */
public final class FramePart {
    private static final int MIRROR = 0x4;

    private short type;
    private short id;
    private short width, height;
    private short dx, dy;
    private byte transform;
    // -1 means no replacement.
    private short mappedId = -1;
    private short aliasId = -1;

    private FramePart() {
    }

    public static FramePart read(DataInputStream dis) throws IOException {
        FramePart part = new FramePart();
        part.type = dis.readShort();
        part.id = dis.readShort();
        part.width = dis.readShort();
        part.height = dis.readShort();
        part.dx = dis.readShort();
        part.dy = dis.readShort();
        part.transform = dis.readByte();
        return part;
    }

    public short getId() {
        return id;
    }

    public short getType() {
        return type;
    }

    /**
     * The sheet the bank loads for this part; a replacement sheet is not loaded by it.
     */
    public short getSheetId() {
        return type;
    }

    public void setMappedId(short id) {
        mappedId = id;
    }

    public void setAliasId(short type) {
        aliasId = type;
    }

    /**
     * Draws from the bound sheets; a part whose sheet is not loaded, or has no texture, draws
     * nothing. With flip the part is mirrored about the anchor.
     */
    public void draw(Canvas canvas, int x, int y, boolean flip, float scaleX, float scaleY) {
        SpriteSheet sheet = SpriteBank.get(aliasId != -1 ? aliasId : type);
        if (sheet == null || sheet.getImage() == null || sheet.getImage().getTexture() == null || width <= 0 || height <= 0) {
            return;
        }
        int cell = mappedId != -1 ? mappedId : id;
        int columns = Math.max(1, sheet.getImage().getWidth() / width);
        int srcX = cell % columns * width;
        int srcY = cell / columns * height;
        float drawX = flip ? x - (dx + width) * scaleX : x + dx * scaleX;
        float drawY = y + dy * scaleY;
        canvas.drawRegion(sheet.getImage(), drawX, drawY, srcX, srcY, width, height, flip ? transform ^ MIRROR : transform,
                scaleX, scaleY, 0, 0, 0, (byte) -1);
    }
}

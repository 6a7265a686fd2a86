/*
 * Loads an animation node from an asset stream and answers frame queries on it. The node has one
 * of two forms, picked by a leading type byte: type 0 holds an array of AnimationFrame objects
 * read inline from the same stream, and type 1 holds a Sprite built from a sheet name. Every query
 * switches on that type, and release frees whichever form was loaded. load is the only way to
 * build a node, since the constructor is private.
 */
package com.talrenia.hedgehog.animation;

import com.talrenia.hedgehog.engine.action.Action;
import com.talrenia.sheep.canvas.AssetLoader;
import com.talrenia.sheep.sprite.Sprite;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class AnimationNode
        extends AnimationHolder implements Action {

    private byte type;
    private Sprite sprite;
    private AnimationFrame[] frames;

    private AnimationNode() {
    }

    /**
     * 获得Frame的数量.
     *
     * @return Frame的数量
     */
    public int getFrameCount() {
        // Any type other than 0 or 1 leaves the count at 0.
        int i = 0;
        switch (type) {
            case 0:
                i = frames.length;
                break;
            case 1:
                i = sprite.getFrameCount();
                break;
        }
        return i;
    }

    /**
     * An unknown type counts as empty, since b starts out true.
     */
    public boolean isEmpty() {
        boolean b = true;
        switch (type) {
            case 0:
                b = frames == null;
                break;
            case 1:
                b = sprite == null;
                break;
        }
        return b;
    }

    public AnimationFrame[] getFrames() {
        return frames;
    }

    public Sprite getSprite() {
        return sprite;
    }

    public byte getType() {
        return type;
    }

    /**
     * Returns an AnimationFrame for type 0 or the sprite's own frame object for type 1, and null
     * for any other type; an index outside the frame array throws.
     */
    public Object getFrame(int index) {
        Object result = null;
        switch (type) {
            case 0:
                result = frames[index];
                break;
            case 1:
                result = sprite.getFrame(index);
                break;
        }
        return result;
    }

    @Override
    public void release() {
        if (null != frames) {
            for (int i = 0x0; i < frames.length; i++) {
                (frames[i]).release();
            }
            frames = null;
        }
        if (null != sprite) {
            sprite.release();
            sprite = null;
        }
    }

    /**
     * The stream must hold the type byte first, followed by either a short frame count and that
     * many frames, or a UTF sheet name and a float.
     */
    private AnimationNode read(DataInputStream dis, AnimationBank bank) throws IOException {
        setBank(bank);
        type = dis.readByte();
        // type 0 holds a list of frames, type 1 a sprite sheet
        switch (type) {
            case 0:
                short count = dis.readShort();
                frames = new AnimationFrame[count];
                for (int i = 0x0; i < count; i++) {
                    AnimationFrame frame = new AnimationFrame(this);
                    frames[i] = frame.read(dis, bank);
                }
                break;
            case 1:
                String spriteSheet = dis.readUTF();
                // The float is read and discarded only so the stream position stays correct.
                dis.readFloat();
                sprite = new Sprite(spriteSheet);
                break;
            default:
                break;
        }
        return this;
    }

    /**
     * Reads one node from the whole asset stream and closes it after the read.
     */
    public static AnimationNode load(String path, AnimationBank bank) throws IOException {
        // The stream is closed in the finally block even when read throws, so a failed load does
        // not leave the asset open.
        InputStream inputStream = AssetLoader.openAsset(path);
        DataInputStream dataInputStream = new DataInputStream(inputStream);
        AnimationNode node = new AnimationNode();
        try {
            node.read(dataInputStream, bank);
        } finally {
            dataInputStream.close();
        }
        return node;
    }
}

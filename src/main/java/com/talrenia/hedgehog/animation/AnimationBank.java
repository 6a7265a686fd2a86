/*
 * Owns the sprite sheets, sound clips and animation sequences of one asset and keeps them matched
 * to what the loaded sequences use. The constructor reads only the header: sheet count, clip names
 * and sequence count, which size the arrays. Each load method loads the sequences named by prefix
 * plus id. It then walks every loaded sequence down to its cells and parts to collect the sheet
 * ids and clip indices in use. Sheets and clips no longer used are freed and missing ones are
 * loaded. releaseAll frees the contents; release also nulls the arrays.
 */
package com.talrenia.hedgehog.animation;

import com.talrenia.hedgehog.sprite.FramePart;
import com.talrenia.hedgehog.sprite.SpriteSheet;
import com.talrenia.core.lifecycle.AdListener2;
import com.talrenia.platform.media.AnimationInstance;
import com.talrenia.sheep.canvas.AssetLoader;
import com.talrenia.sheep.canvas.SoundClip;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class AnimationBank
implements AdListener2 {
    /**
     * Indexed by the sheet id that FramePart.getSheetId returns.
     */
    private SpriteSheet[] sprites;
    /**
     * Parallel to clipNames and indexed by a cell's sprite index.
     */
    private AnimationInstance[] clips;
    /**
     * Indexed by sequence id, with null meaning not loaded.
     */
    private AnimationNode[] sequences;
    private String[] clipNames;

    public AnimationBank(String path) {
        InputStream inputStream = null;
        try {
            inputStream = AssetLoader.openAsset(path);
            DataInputStream dataInputStream = new DataInputStream(inputStream);
            short sheetCount = dataInputStream.readShort();
            this.readStrings(dataInputStream);
            short sequenceCount = dataInputStream.readShort();
            // Closing the DataInputStream also closes the asset stream; the finally block covers
            // the case where reading fails before this line.
            dataInputStream.close();
            // If the header read fails, these assignments are skipped and sprites and sequences
            // stay null.
            this.sprites = new SpriteSheet[sheetCount];
            this.sequences = new AnimationNode[sequenceCount];
        }
        catch (Exception exception) {
        }
        finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                }
                catch (IOException iOException) {
                }
            }
        }
    }

    public final SpriteSheet[] getSprites() {
        return this.sprites;
    }

    public final AnimationInstance[] getClips() {
        return this.clips;
    }

    private void readStrings(DataInputStream dataInputStream) throws IOException {
        short s = dataInputStream.readShort();
        // A count of -1 leaves clipNames and clips null and reads no names; stopUnusedClips checks
        // for that null array.
        if (s != -1) {
            this.clipNames = new String[s];
            this.clips = new AnimationInstance[s];
        }
        int i = 0;
        while (i < s) {
            this.clipNames[i] = dataInputStream.readUTF();
            ++i;
        }
    }

    /**
     * Brings sheets and clips in line with the current sequences and runs after a sequence change.
     * The builder is cleared first because loadSequenceIds leaves the last sequence name in it.
     */
    private void loadEntries(String prefix, StringBuilder stringBuilder) throws IOException {
        List sheetIds = AnimationBank.collectPartIds(this.sequences);
        // Unused sheets are released before the missing ones load, so sheets of dropped sequences
        // are freed.
        AnimationBank.releaseUnused(this.sprites, sheetIds);
        int sheetIdCount = sheetIds.size();
        stringBuilder.delete(0, stringBuilder.length());
        int i = 0;
        while (i < sheetIdCount) {
            int sheetId = (Integer)sheetIds.get(i);
            if (this.sprites[sheetId] == null) {
                stringBuilder = AssetLoader.appendNumberTagged(stringBuilder, sheetId);
                this.sprites[sheetId] = SpriteSheet.load(prefix, stringBuilder);
                stringBuilder.delete(0, stringBuilder.length());
            }
            ++i;
        }
        sheetIds.clear();
        // The list includes -1 for cells without a clip; the check for 0 or more below skips it.
        List spriteIndices = AnimationBank.collectSpriteIndices(this.sequences);
        // Every loaded clip is stopped, and clips that are no longer used are also closed and
        // removed.
        AnimationBank.stopUnusedClips(this.clips, spriteIndices);
        int spriteIndexCount = spriteIndices.size();
        int j = 0;
        while (j < spriteIndexCount) {
            int spriteIndex = (Integer)spriteIndices.get(j);
            if (spriteIndex >= 0 && this.clips[spriteIndex] == null) {
                stringBuilder = AssetLoader.appendText(stringBuilder.append(prefix), this.clipNames[spriteIndex]);
                this.clips[spriteIndex] = SoundClip.createSound(stringBuilder);
                stringBuilder.delete(0, stringBuilder.length());
                this.clips[spriteIndex].setLoopCount(1);
            }
            ++j;
        }
        spriteIndices.clear();
    }

    /**
     * list holds Short ids. Loaded sequences not in the list are released first; then the listed
     * ones that are missing are loaded, and -1 entries are skipped. For example, with 2 and 5
     * loaded and list [5, 7], 2 is released, 5 is kept and 7 is loaded.
     */
    public final void loadSequences(String prefix, List list) throws IOException {
        AnimationNode[] animationNodeArray = this.sequences;
        short s = 0;
        while (s < animationNodeArray.length) {
            if (animationNodeArray[s] != null) {
                int i = 0;
                while (true) {
                    if (i < list.size()) {
                        // The cast requires every element to be a Short, and the comparison uses
                        // its unboxed value.
                        if (s == (Short)list.get(i)) {
                            // Here i is reused as a flag, where 1 means the id is in the list and
                            // 0 means it is not.
                            i = 1;
                            break;
                        }
                        ++i;
                        continue;
                    }
                    i = 0;
                    break;
                }
                if (i == 0) {
                    animationNodeArray[s].release();
                    animationNodeArray[s] = null;
                }
            }
            s = (short)(s + 1);
        }
        StringBuilder stringBuilder = new StringBuilder();
        int i = 0;
        while (i < list.size()) {
            short id = (Short)list.get(i);
            if (id != -1 && this.sequences[id] == null) {
                stringBuilder = AssetLoader.appendNumber(stringBuilder.append(prefix), id);
                this.sequences[id] = AnimationNode.load(stringBuilder.toString(), this);
                stringBuilder.delete(0, stringBuilder.length());
            }
            ++i;
        }
        this.loadEntries(prefix, stringBuilder);
    }

    /**
     * Works like loadSequences but takes an array and the caller's builder. The builder is cleared
     * before each name because its contents on entry are unknown.
     */
    public final void loadSequenceIds(String prefix, short[] sArray, StringBuilder stringBuilder) throws IOException {
        AnimationNode[] animationNodeArray = this.sequences;
        short s = 0;
        while (s < animationNodeArray.length) {
            if (animationNodeArray[s] != null) {
                int i = 0;
                while (true) {
                    if (i < sArray.length) {
                        if (s == sArray[i]) {
                            i = 1;
                            break;
                        }
                        ++i;
                        continue;
                    }
                    i = 0;
                    break;
                }
                if (i == 0) {
                    animationNodeArray[s].release();
                    animationNodeArray[s] = null;
                }
            }
            s = (short)(s + 1);
        }
        int i = 0;
        while (i < sArray.length) {
            short id = sArray[i];
            if (id != -1 && this.sequences[id] == null) {
                stringBuilder.delete(0, stringBuilder.length());
                stringBuilder = AssetLoader.appendNumber(stringBuilder.append(prefix), id);
                this.sequences[id] = AnimationNode.load(stringBuilder.toString(), this);
            }
            ++i;
        }
        this.loadEntries(prefix, stringBuilder);
    }

    /**
     * Loads a single id without releasing any other sequence, then runs the same sheet and clip
     * pass as loadEntries; the builder is new, so it starts empty.
     */
    public final void loadSequence(String prefix, short s) throws IOException {
        StringBuilder stringBuilder = new StringBuilder();
        if (s != -1 && this.sequences[s] == null) {
            stringBuilder = AssetLoader.appendNumber(stringBuilder.append(prefix), (int)s);
            this.sequences[s] = AnimationNode.load(stringBuilder.toString(), this);
            stringBuilder.delete(0, stringBuilder.length());
        }
        List sheetIds = AnimationBank.collectPartIds(this.sequences);
        AnimationBank.releaseUnused(this.sprites, sheetIds);
        int sheetIdCount = sheetIds.size();
        int i = 0;
        while (i < sheetIdCount) {
            int sheetId = (Integer)sheetIds.get(i);
            if (this.sprites[sheetId] == null) {
                stringBuilder = AssetLoader.appendNumberTagged(stringBuilder, sheetId);
                this.sprites[sheetId] = SpriteSheet.load(prefix, stringBuilder);
                stringBuilder.delete(0, stringBuilder.length());
            }
            ++i;
        }
        sheetIds.clear();
        List spriteIndices = AnimationBank.collectSpriteIndices(this.sequences);
        AnimationBank.stopUnusedClips(this.clips, spriteIndices);
        int spriteIndexCount = spriteIndices.size();
        int j = 0;
        while (j < spriteIndexCount) {
            int spriteIndex = (Integer)spriteIndices.get(j);
            if (spriteIndex >= 0 && this.clips[spriteIndex] == null) {
                stringBuilder = AssetLoader.appendText(stringBuilder.append(prefix), this.clipNames[spriteIndex]);
                this.clips[spriteIndex] = SoundClip.createSound(stringBuilder);
                stringBuilder.delete(0, stringBuilder.length());
                this.clips[spriteIndex].setLoopCount(1);
            }
            ++j;
        }
        spriteIndices.clear();
    }

    /**
     * Releases only the sequence; its sheets and clips stay loaded until a later load call
     * rebuilds the in-use lists.
     */
    public final void unloadSequence(short s) {
        if (this.sequences[s] != null) {
            this.sequences[s].release();
            this.sequences[s] = null;
        }
    }

    /**
     * list.contains(i) boxes i to an Integer, which matches the Integer entries built by
     * collectPartIds.
     */
    private static void releaseUnused(SpriteSheet[] spriteSheetArray, List list) {
        int i = 0;
        while (i < spriteSheetArray.length) {
            if (spriteSheetArray[i] != null && !list.contains(i)) {
                spriteSheetArray[i].release();
                spriteSheetArray[i] = null;
            }
            ++i;
        }
    }

    /**
     * A null array, which happens when no clip names were read, is skipped.
     */
    private static void stopUnusedClips(AnimationInstance[] animationInstanceArray, List list) {
        if (animationInstanceArray != null) {
            int i = 0;
            while (i < animationInstanceArray.length) {
                if (animationInstanceArray[i] != null) {
                    if (list.contains(i)) {
                        animationInstanceArray[i].stop();
                    } else {
                        animationInstanceArray[i].stop();
                        animationInstanceArray[i].close();
                        animationInstanceArray[i] = null;
                    }
                }
                ++i;
            }
        }
    }

    /**
     * Walks sequences, then frames, cells and parts, and keeps each sheet id once in first-seen
     * order.
     */
    private static List collectPartIds(AnimationNode[] animationNodeArray) {
        ArrayList<Integer> arrayList = new ArrayList<Integer>();
        int nodeIndex = 0;
        while (nodeIndex < animationNodeArray.length) {
            AnimationNode animationNode = animationNodeArray[nodeIndex];
            if (animationNode != null) {
                AnimationFrame[] animationFrameArray = animationNode.getFrames();
                if (animationFrameArray != null) {
                    int frameIndex = 0;
                    while (frameIndex < animationFrameArray.length) {
                        AnimFrame[] animFrameArray = animationFrameArray[frameIndex].getCells();
                        int cellIndex = 0;
                        while (cellIndex < animFrameArray.length) {
                            FramePart[] partArray = animFrameArray[cellIndex].getParts();
                            int partIndex = 0;
                            while (partIndex < partArray.length) {
                                short s = partArray[partIndex].getSheetId();
                                // The int cast makes contains look for an Integer, the same type
                                // that add stores.
                                if (!arrayList.contains((int) s)) {
                                    arrayList.add(Integer.valueOf(s));
                                }
                                ++partIndex;
                            }
                            ++cellIndex;
                        }
                        ++frameIndex;
                    }
                }
            }
            ++nodeIndex;
        }
        return arrayList;
    }

    /**
     * Collects each cell's sprite index once, including -1 for cells without a clip.
     */
    private static List collectSpriteIndices(AnimationNode[] animationNodeArray) {
        ArrayList<Integer> arrayList = new ArrayList<Integer>();
        int nodeIndex = 0;
        while (nodeIndex < animationNodeArray.length) {
            AnimationNode animationNode = animationNodeArray[nodeIndex];
            if (animationNode != null) {
                AnimationFrame[] animationFrameArray = animationNode.getFrames();
                if (animationFrameArray != null) {
                    int frameIndex = 0;
                    while (frameIndex < animationFrameArray.length) {
                        AnimFrame[] animFrameArray = animationFrameArray[frameIndex].getCells();
                        int cellIndex = 0;
                        while (cellIndex < animFrameArray.length) {
                            short s = animFrameArray[cellIndex].getSpriteIndex();
                            if (!arrayList.contains((int) s)) {
                                arrayList.add(Integer.valueOf(s));
                            }
                            ++cellIndex;
                        }
                        ++frameIndex;
                    }
                }
            }
            ++nodeIndex;
        }
        return arrayList;
    }

    public final AnimationNode[] getSequences() {
        return this.sequences;
    }

    /**
     * Frees every loaded item but keeps the arrays, so later load calls can fill them again.
     */
    public final void releaseAll() {
        int j;
        int i;
        if (this.sprites != null) {
            i = 0;
            while (i < this.sprites.length) {
                if (this.sprites[i] != null) {
                    this.sprites[i].release();
                    this.sprites[i] = null;
                }
                ++i;
            }
        }
        if (this.sequences != null) {
            i = 0;
            while (i < this.sequences.length) {
                if (this.sequences[i] != null) {
                    this.sequences[i].release();
                    this.sequences[i] = null;
                }
                ++i;
            }
        }
        if (this.clips != null) {
            j = 0;
            while (j < this.clips.length) {
                if (this.clips[j] != null) {
                    this.clips[j].stop();
                    this.clips[j].close();
                    this.clips[j] = null;
                }
                ++j;
            }
        }
    }

    @Override
    public final void release() {
        // The contents are freed before the arrays are nulled, because releaseAll needs the arrays
        // to reach them.
        this.releaseAll();
        this.sprites = null;
        this.sequences = null;
        this.clips = null;
        this.clipNames = null;
    }
}

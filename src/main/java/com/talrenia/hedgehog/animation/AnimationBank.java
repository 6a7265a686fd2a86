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

/**
 * Holds the sprite sheets, sound clips and sequences named by one asset header. It loads and
 * prunes them to match the set of sequences currently wanted.
 */
public final class AnimationBank
implements AdListener2 {
    private SpriteSheet[] sprites;
    private AnimationInstance[] clips;
    private AnimationNode[] sequences;
    private String[] clipNames;

    /**
     * The header is a sheet count, then a clip-name table, then a sequence count. Only the arrays
     * are sized here and nothing is loaded. On any exception the arrays stay null.
     */
    public AnimationBank(String string) {
        InputStream inputStream = null;
        try {
            inputStream = AssetLoader.openAsset(string);
            DataInputStream dataInputStream = new DataInputStream(inputStream);
            short s = dataInputStream.readShort();
            this.readStrings(dataInputStream);
            short s2 = dataInputStream.readShort();
            dataInputStream.close();
            this.sprites = new SpriteSheet[s];
            this.sequences = new AnimationNode[s2];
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
        // A count of -1 means there is no clip table. In that case clipNames and clips stay null
        // and the loop does not run, since 0 < -1 is false.
        if (s != -1) {
            this.clipNames = new String[s];
            this.clips = new AnimationInstance[s];
        }
        int n = 0;
        while (n < s) {
            this.clipNames[n] = dataInputStream.readUTF();
            ++n;
        }
    }

    /**
     * This must run after the sequences are updated. Sheets and clips no longer referenced by any
     * loaded sequence are released, and missing ones are loaded.
     */
    private void loadEntries(String string, StringBuilder stringBuilder) throws IOException {
        List list = AnimationBank.collectPartIds(this.sequences);
        AnimationBank.releaseUnused(this.sprites, (List)list);
        int n = list.size();
        // The caller may leave a name in the builder, as loadSequenceIds does, so it is cleared
        // before reuse.
        stringBuilder.delete(0, stringBuilder.length());
        StringBuilder stringBuilder2 = stringBuilder;
        int n2 = 0;
        while (n2 < n) {
            int n3 = (Integer)list.get(n2);
            if (this.sprites[n3] == null) {
                stringBuilder2 = AssetLoader.appendNumberTagged(stringBuilder2, n3);
                this.sprites[n3] = SpriteSheet.load(string, stringBuilder2);
                stringBuilder2.delete(0, stringBuilder2.length());
            }
            ++n2;
        }
        list.clear();
        List list2 = AnimationBank.collectSpriteIndices(this.sequences);
        // A clip that is still referenced is only stopped and kept. Any other clip is stopped,
        // closed and set to null.
        AnimationBank.stopUnusedClips(this.clips, list2);
        int n4 = list2.size();
        int n5 = 0;
        while (n5 < n4) {
            int n6 = (Integer)list2.get(n5);
            // A value of -1 comes from frames with no sprite and is skipped.
            if (n6 >= 0 && this.clips[n6] == null) {
                stringBuilder2 = AssetLoader.appendText(stringBuilder2.append(string), this.clipNames[n6]);
                this.clips[n6] = SoundClip.createSound(stringBuilder2);
                stringBuilder2.delete(0, stringBuilder2.length());
                // Each new clip plays once per start.
                this.clips[n6].setLoopCount(1);
            }
            ++n5;
        }
        list2.clear();
    }

    /**
     * The list must hold Short values. Loaded sequences whose ids are not listed are released
     * first, then the listed ones are loaded, and -1 entries are skipped.
     */
    public final void loadSequences(String string, List list) throws IOException {
        AnimationNode[] animationNodeArray = this.sequences;
        short s = 0;
        while (s < animationNodeArray.length) {
            if (animationNodeArray[s] != null) {
                int n = 0;
                while (true) {
                    if (n < list.size()) {
                        if (s == (Short)list.get(n)) {
                            // Here n is reused as a flag, where 1 means the id is in the list and
                            // 0 means it is not.
                            n = 1;
                            break;
                        }
                        ++n;
                        continue;
                    }
                    n = 0;
                    break;
                }
                if (n == 0) {
                    animationNodeArray[s].release();
                    animationNodeArray[s] = null;
                }
            }
            s = (short)(s + 1);
        }
        StringBuilder stringBuilder = new StringBuilder();
        int n = 0;
        while (n < list.size()) {
            short s2 = (Short)list.get(n);
            if (s2 != -1 && this.sequences[s2] == null) {
                stringBuilder = AssetLoader.appendNumber(stringBuilder.append(string), (int)s2);
                this.sequences[s2] = AnimationNode.load(stringBuilder.toString(), this);
                stringBuilder.delete(0, stringBuilder.length());
            }
            ++n;
        }
        this.loadEntries(string, stringBuilder);
    }

    /**
     * This works like loadSequences but takes an array and uses the caller's builder. The builder
     * is left holding the last sequence name.
     */
    public final void loadSequenceIds(String string, short[] sArray, StringBuilder stringBuilder) throws IOException {
        AnimationNode[] animationNodeArray = this.sequences;
        short s = 0;
        while (s < animationNodeArray.length) {
            if (animationNodeArray[s] != null) {
                int n = 0;
                while (true) {
                    if (n < sArray.length) {
                        if (s == sArray[n]) {
                            n = 1;
                            break;
                        }
                        ++n;
                        continue;
                    }
                    n = 0;
                    break;
                }
                if (n == 0) {
                    animationNodeArray[s].release();
                    animationNodeArray[s] = null;
                }
            }
            s = (short)(s + 1);
        }
        StringBuilder stringBuilder2 = stringBuilder;
        int n = 0;
        while (n < sArray.length) {
            short s2 = sArray[n];
            if (s2 != -1 && this.sequences[s2] == null) {
                stringBuilder2.delete(0, stringBuilder2.length());
                stringBuilder2 = AssetLoader.appendNumber(stringBuilder2.append(string), (int)s2);
                this.sequences[s2] = AnimationNode.load(stringBuilder2.toString(), this);
            }
            ++n;
        }
        this.loadEntries(string, stringBuilder2);
    }

    /**
     * This adds one sequence without releasing any others, then prunes and loads sheets and clips
     * as loadEntries does.
     */
    public final void loadSequence(String string, short s) throws IOException {
        StringBuilder stringBuilder = new StringBuilder();
        if (s != -1 && this.sequences[s] == null) {
            stringBuilder = AssetLoader.appendNumber(stringBuilder.append(string), (int)s);
            this.sequences[s] = AnimationNode.load(stringBuilder.toString(), this);
            stringBuilder.delete(0, stringBuilder.length());
        }
        List list = AnimationBank.collectPartIds(this.sequences);
        AnimationBank.releaseUnused(this.sprites, (List)list);
        int n = list.size();
        int n2 = 0;
        while (n2 < n) {
            int n3 = (Integer)list.get(n2);
            if (this.sprites[n3] == null) {
                stringBuilder = AssetLoader.appendNumberTagged(stringBuilder, n3);
                this.sprites[n3] = SpriteSheet.load(string, stringBuilder);
                stringBuilder.delete(0, stringBuilder.length());
            }
            ++n2;
        }
        list.clear();
        List list2 = AnimationBank.collectSpriteIndices(this.sequences);
        AnimationBank.stopUnusedClips(this.clips, list2);
        int n4 = list2.size();
        int n5 = 0;
        while (n5 < n4) {
            int n6 = (Integer)list2.get(n5);
            if (n6 >= 0 && this.clips[n6] == null) {
                stringBuilder = AssetLoader.appendText(stringBuilder.append(string), this.clipNames[n6]);
                this.clips[n6] = SoundClip.createSound(stringBuilder);
                stringBuilder.delete(0, stringBuilder.length());
                this.clips[n6].setLoopCount(1);
            }
            ++n5;
        }
        list2.clear();
    }

    /**
     * Only the sequence is released here. Its sheets and clips stay loaded until the next load
     * call prunes them.
     */
    public final void unloadSequence(short s) {
        if (this.sequences[s] != null) {
            this.sequences[s].release();
            this.sequences[s] = null;
        }
    }

    private static void releaseUnused(SpriteSheet[] spriteSheetArray, List list) {
        int n = 0;
        while (n < spriteSheetArray.length) {
            // The int index boxes to an Integer, which matches the stored Integer ids.
            if (spriteSheetArray[n] != null && !list.contains(n)) {
                spriteSheetArray[n].release();
                spriteSheetArray[n] = null;
            }
            ++n;
        }
    }

    private static void stopUnusedClips(AnimationInstance[] animationInstanceArray, List list) {
        if (animationInstanceArray != null) {
            int n = 0;
            while (n < animationInstanceArray.length) {
                if (animationInstanceArray[n] != null) {
                    if (list.contains(n)) {
                        animationInstanceArray[n].stop();
                    } else {
                        animationInstanceArray[n].stop();
                        animationInstanceArray[n].close();
                        animationInstanceArray[n] = null;
                    }
                }
                ++n;
            }
        }
    }

    /**
     * This returns distinct sheet ids in first-seen order.
     */
    private static List collectPartIds(AnimationNode[] animationNodeArray) {
        ArrayList<Integer> arrayList = new ArrayList<Integer>();
        int n = 0;
        while (n < animationNodeArray.length) {
            AnimationNode animationNode = animationNodeArray[n];
            if (animationNode != null) {
                AnimationFrame[] animationFrameArray = animationNode.getFrames();
                if (animationFrameArray != null) {
                    int n2 = 0;
                    while (n2 < animationFrameArray.length) {
                        AnimFrame[] animFrameArray = animationFrameArray[n2].getCells();
                        int n3 = 0;
                        while (n3 < animFrameArray.length) {
                            FramePart[] partArray = animFrameArray[n3].getParts();
                            int n4 = 0;
                            while (n4 < partArray.length) {
                                short s = partArray[n4].getSheetId();
                                // Casting to int makes the boxed value an Integer. A boxed Short
                                // would never equal a stored Integer, so every id would be added
                                // again.
                                if (!arrayList.contains((int) s)) {
                                    arrayList.add(Integer.valueOf(s));
                                }
                                ++n4;
                            }
                            ++n3;
                        }
                        ++n2;
                    }
                }
            }
            ++n;
        }
        return arrayList;
    }

    /**
     * The result can include -1 for cells without a sprite, and callers skip negative values.
     */
    private static List collectSpriteIndices(AnimationNode[] animationNodeArray) {
        ArrayList<Integer> arrayList = new ArrayList<Integer>();
        int n = 0;
        while (n < animationNodeArray.length) {
            AnimationNode animationNode = animationNodeArray[n];
            if (animationNode != null) {
                AnimationFrame[] animationFrameArray = animationNode.getFrames();
                if (animationFrameArray != null) {
                    int n2 = 0;
                    while (n2 < animationFrameArray.length) {
                        AnimFrame[] animFrameArray = animationFrameArray[n2].getCells();
                        int n3 = 0;
                        while (n3 < animFrameArray.length) {
                            short s = animFrameArray[n3].getSpriteIndex();
                            if (!arrayList.contains((int) s)) {
                                arrayList.add(Integer.valueOf(s));
                            }
                            ++n3;
                        }
                        ++n2;
                    }
                }
            }
            ++n;
        }
        return arrayList;
    }

    public final AnimationNode[] getSequences() {
        return this.sequences;
    }

    /**
     * This empties every slot but keeps the arrays, so the bank can load again. release() also
     * drops the arrays.
     */
    public final void releaseAll() {
        int n;
        int n2;
        if (this.sprites != null) {
            n2 = 0;
            while (n2 < this.sprites.length) {
                if (this.sprites[n2] != null) {
                    this.sprites[n2].release();
                    this.sprites[n2] = null;
                }
                ++n2;
            }
        }
        if (this.sequences != null) {
            n2 = 0;
            while (n2 < this.sequences.length) {
                if (this.sequences[n2] != null) {
                    this.sequences[n2].release();
                    this.sequences[n2] = null;
                }
                ++n2;
            }
        }
        if (this.clips != null) {
            n = 0;
            while (n < this.clips.length) {
                if (this.clips[n] != null) {
                    this.clips[n].stop();
                    this.clips[n].close();
                    this.clips[n] = null;
                }
                ++n;
            }
        }
    }

    @Override
    public final void release() {
        this.releaseAll();
        this.sprites = null;
        this.sequences = null;
        this.clips = null;
        this.clipNames = null;
    }
}

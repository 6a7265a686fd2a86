package com.talrenia.sheep.canvas;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * Texture data from an image asset. The texture takes the decoded pixmap once; when the GL
 * context is rebuilt, the managed texture asks again and the image is read anew from resName.
 */
final class AssetTextureData implements TextureData {
	private final String resName;
	private final int width, height;
	private final Format format;
	private Pixmap pixmap;
	private boolean prepared;

	AssetTextureData(String resName, Pixmap pixmap) {
		this.resName = resName;
		this.pixmap = pixmap;
		this.width = pixmap.getWidth();
		this.height = pixmap.getHeight();
		this.format = pixmap.getFormat();
	}

	@Override
	public TextureDataType getType() {
		return TextureDataType.Pixmap;
	}

	@Override
	public boolean isPrepared() {
		return prepared;
	}

	@Override
	public void prepare() {
		if (prepared) throw new GdxRuntimeException("Already prepared");
		if (pixmap == null) {
			final byte[] bytes = AssetLoader.readAssetBytes(resName);
			pixmap = new Pixmap(bytes, 0, bytes.length);
		}
		prepared = true;
	}

	@Override
	public Pixmap consumePixmap() {
		if (!prepared) throw new GdxRuntimeException("Call prepare() before calling consumePixmap()");
		prepared = false;
		final Pixmap p = pixmap;
		pixmap = null;
		return p;
	}

	@Override
	public boolean disposePixmap() {
		return true;
	}

	@Override
	public void consumeCustomData(int target) {
		throw new GdxRuntimeException("This TextureData implementation does not upload data itself");
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public int getHeight() {
		return height;
	}

	@Override
	public Format getFormat() {
		return format;
	}

	@Override
	public boolean useMipMaps() {
		return false;
	}

	@Override
	public boolean isManaged() {
		return true;
	}
}

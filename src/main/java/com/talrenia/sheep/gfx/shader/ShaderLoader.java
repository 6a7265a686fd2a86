package com.talrenia.sheep.gfx.shader;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * Builds the canvas's two shaders from the GLSL below, named as CanvasRenderer asks for them.
 * Both work on the sprite batch's attributes: "grayscale" draws the luminance of each texel,
 * "brightness" doubles its colour.
 */
public final class ShaderLoader {
	private static final String SPRITE_VERTEX = "attribute vec4 " + ShaderProgram.POSITION_ATTRIBUTE + ";\n"
			+ "attribute vec4 " + ShaderProgram.COLOR_ATTRIBUTE + ";\n"
			+ "attribute vec2 " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0;\n"
			+ "uniform mat4 u_projTrans;\n"
			+ "varying vec4 v_color;\n"
			+ "varying vec2 v_texCoords;\n"
			+ "void main() {\n"
			+ "  v_color = " + ShaderProgram.COLOR_ATTRIBUTE + ";\n"
			+ "  v_color.a = v_color.a * (255.0/254.0);\n"
			+ "  v_texCoords = " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0;\n"
			+ "  gl_Position = u_projTrans * " + ShaderProgram.POSITION_ATTRIBUTE + ";\n"
			+ "}\n";

	private static final String FRAGMENT_HEAD = "#ifdef GL_ES\n"
			+ "precision mediump float;\n"
			+ "#endif\n"
			+ "varying vec4 v_color;\n"
			+ "varying vec2 v_texCoords;\n"
			+ "uniform sampler2D u_texture;\n";

	private static final String GRAYSCALE_FRAGMENT = FRAGMENT_HEAD
			+ "void main() {\n"
			+ "  vec4 c = v_color * texture2D(u_texture, v_texCoords);\n"
			+ "  float l = dot(c.rgb, vec3(0.299, 0.587, 0.114));\n"
			+ "  gl_FragColor = vec4(l, l, l, c.a);\n"
			+ "}\n";

	private static final String BRIGHTNESS_FRAGMENT = FRAGMENT_HEAD
			+ "void main() {\n"
			+ "  vec4 c = v_color * texture2D(u_texture, v_texCoords);\n"
			+ "  gl_FragColor = vec4(min(c.rgb * 2.0, vec3(1.0)), c.a);\n"
			+ "}\n";

	public static ShaderProgram load(String vertex, String fragment) {
		final ShaderProgram program = new ShaderProgram(SPRITE_VERTEX,
				fragment.equals("grayscale") ? GRAYSCALE_FRAGMENT : BRIGHTNESS_FRAGMENT);
		if (!program.isCompiled()) {
			throw new GdxRuntimeException("Shader " + vertex + "/" + fragment + ": " + program.getLog());
		}
		return program;
	}
}

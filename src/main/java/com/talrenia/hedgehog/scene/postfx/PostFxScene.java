/*
 * Runs a post-processing pipeline for the scene. setup builds a color grade, two frame buffers, a
 * lens flare, an effect chain and a quarter-size vignette, adds them to the pipeline in that order
 * and resumes it. Each progress callback eases a current intensity towards a target set by
 * setBlurTarget or setSceneTarget, then feeds it to the blur buffer's scale. When the pipeline is
 * unsupported, setup leaves it null, so the callbacks and setters do nothing and isRendering
 * returns false. dispose destroys the pipeline and nulls it in the same way.
 */
package com.talrenia.hedgehog.scene.postfx;

import com.talrenia.jnz.callback.DoneListener;
import com.talrenia.jnz.callback.ProgressListener;
import com.talrenia.hedgehog.bridge.GameEngine;
import com.talrenia.hedgehog.game.AnimationContext;
import com.talrenia.sheep.effects.PostPipeline;
import com.talrenia.sheep.effects.config.EffectFlags;
import com.talrenia.sheep.effects.config.EffectParams;
import com.talrenia.sheep.effects.config.EffectType;
import com.talrenia.sheep.effects.filter.ColorGrade;
import com.talrenia.sheep.effects.filter.EffectChain;
import com.talrenia.sheep.effects.filter.FrameBuffer;
import com.talrenia.sheep.effects.filter.LensFlare;
import com.talrenia.sheep.effects.filter.Vignette;
import com.talrenia.sheep.entry.Application;
import com.talrenia.sheep.entry.PlatformType;

public class PostFxScene extends AnimationContext implements DoneListener,ProgressListener {

    public PostFxScene(){}

    @Override
    public final void setContext(Object ctx) {}

    @Override
    public final void setup(GameEngine engine) {
    	super.register(this);
    	engine.getApplication().addEventListener(this);
		
    	// Returns after registering, so listeners still get callbacks; pipeline stays null, and
    	// the null checks in every other method rely on that.
    	if(!PostPipeline.isSupported())return;    	
    	
    	final boolean isPc = (Application.getPlatform()==PlatformType.PC);
    	final int width = engine.getDeviceWidth(),height = engine.getDeviceHeight();
    	
    	capturing = false;	
    	
    	pipeline = new PostPipeline(isPc);
    	pipeline.setListener(this);
    	PostPipeline.autoStart = false;
    	
    	
    	// The vignette works at a quarter of the device size, so 1280x720 gives 320x180.
    	this.vignette=new Vignette((int)(width*0.25f),(int)(height*0.25f));	
    	this.colorGrade=new ColorGrade();
    	this.blurBuffer=new FrameBuffer(width,height,(byte)0);
    	this.sceneBuffer=new FrameBuffer(width,height);
    	postEffect = new EffectChain(
            width,height,
                EffectType.ChromaticAberrations,
                EffectFlags.TweakContrast.mask|
                EffectFlags.PhosphorVibrance.mask|
                EffectFlags.Scanlines.mask|
                EffectFlags.Tint.mask
                );

    	EffectParams paramz=postEffect.getParams();

    	// The effect region spans the whole frame in normalized 0..1 coordinates.
    	paramz.setMinX(0f);
    	paramz.setMaxX(1f);
    	paramz.setMinY(0f);
    	paramz.setMaxY(1f);
    	
    	this.lensFlare=new LensFlare(width,height);
    	
    	pipeline.addEffect(colorGrade);
    	pipeline.addEffect(blurBuffer);
    	pipeline.addEffect(sceneBuffer);
    	pipeline.addEffect(lensFlare);
    	pipeline.addEffect(postEffect);
    	pipeline.addEffect(vignette);
    	
    	// Blur strength starts at -INTENSITY (-0.1), centered on the screen; onProgress rescales
    	// it only while shaking is set.
    	blurBuffer.setStrength(0f - PostFxScene.INTENSITY);
    	blurBuffer.setCenter(width/2, height/2);
    	colorGrade.setIntensity(CG_INTENSITY);
   	
    	lensFlare.enable();
    	
    	pipeline.resume();
    	shaking = false;
    }

    @Override
    public final void onDone() {
    	// Pushes this scene's capturing flag into the static PostPipeline state when a run
    	// completes.
    	if(pipeline!=null)
    		PostPipeline.setCapturing(capturing);
    }

    @Override
    public final void onProgress(final float time){
    	if(pipeline!=null){
    		
    		// eases the current intensity towards the target
    		final float scaled = currentIntensity * INTENSITY_VARIANCE;
    		// Works out to current = 0.675*current + target/30. From 0 with target 15 it goes 0.5,
    		// then 0.8375, and settles near target/9.75, about 1.54.
    		currentIntensity = (scaled + (targetIntensity / INTENSITY_VARIANCE - scaled) * .1f) * 0.5f;
    		// Scale rises from 1 at zero intensity to about 7.15 at the settled maximum.
    		blurBuffer.setScale(1f+4f*currentIntensity);
    		
    		if(shaking)
    			blurBuffer.setStrength(currentIntensity * (0f - PostFxScene.INTENSITY));    		
    		postEffect.update(time);    		
    	}
    	
    	
    }

    public final void resetVignette(){
    	if(pipeline!=null){
    		vignette.reset();
    		// Resetting also clears the capturing flag that onDone pushes to the pipeline.
    		capturing=false;
    	}
    }
    
    public final boolean isRendering(){
		return pipeline!=null?pipeline.isRendering():false;
	}

	public final void pause(){
	    	if(pipeline!=null)pipeline.pause();
    }

    @Override
    public final void onStart() {
    	if(pipeline!=null)pipeline.begin();
    }
    
    public final void resume(){
    	if(pipeline!=null)pipeline.resume();
    }

    
    public final void setBlurTarget(int width,int height,float intensity){
    	if(pipeline!=null){
    		// The center is set only on first activation, and later calls just change the target.
    		// The width and height arguments are used as that center point.
    		if(!blurBuffer.isActive()){
    			blurBuffer.setActive(true);
    			blurBuffer.setCenter(width, height);
    		}
    		targetIntensity=intensity;
    		targetIntensity = PostFxScene.clampIntensity(targetIntensity);
    	}
	}
	
	public final void setSceneTarget(int width,int height,float intensity){
		if(pipeline!=null){
			if(!sceneBuffer.isActive()){
				sceneBuffer.setActive(true);
				sceneBuffer.setCenter(width, height);
			}
			// Shares targetIntensity with setBlurTarget, so the last call of either wins;
			// onProgress applies it to the blur buffer only.
			targetIntensity=intensity;
			targetIntensity = clampIntensity(targetIntensity);			
		}
	}
	
    @Override
    public final void dispose() {
		if(pipeline!=null){
			pipeline.destroy();
			// Nulling turns every later guarded call into a no-op and prevents a second destroy.
			pipeline = null;
		}	
	}
    
    /**
     * Clamps to 0..MAXIMUM_INTENSITY: -2 gives 0, 20 gives 15 and 7.5 stays. NaN fails both tests
     * and is returned unchanged.
     */
    private static float clampIntensity(float intensity){
		return  intensity < 0 ?
                0 : ((intensity = intensity > MAXIMUM_INTENSITY ? MAXIMUM_INTENSITY : intensity));
    }
    
    /**
     * Eased value that drives the blur buffer; starts at 0.
     */
    private float currentIntensity;

	private float targetIntensity;
	private PostPipeline pipeline;
    
	public ColorGrade colorGrade;
	public FrameBuffer sceneBuffer; 
	public FrameBuffer blurBuffer;
	public Vignette vignette;
    public EffectChain postEffect;
    public LensFlare lensFlare;
    private boolean shaking;   
    private boolean capturing;
    
    private static final int MAXIMUM_INTENSITY = 15;
    private static final float INTENSITY= .1f; 
    private static final float CG_INTENSITY = 1.0f;	    
    private static final float INTENSITY_VARIANCE=1.5f;
}

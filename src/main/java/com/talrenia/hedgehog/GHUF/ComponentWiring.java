/*
 * Builds the engine's fixed set of components by reflection and links them to one another.
 * createAll makes one object per entry of componentClasses, in array order, so each component's
 * slot in the returned array matches its position in that list. wire takes that same array and
 * calls attach between fixed slots. The expected order of calls is createAll, then wire on its
 * result, then release.
 */
package com.talrenia.hedgehog.GHUF;

import com.talrenia.hedgehog.game.AnimationContext;
import com.talrenia.hedgehog.module.ContextRegistry;
import com.talrenia.hedgehog.animation.AnimationManager;
import com.talrenia.hedgehog.scene.render.AssetTable;
import com.talrenia.hedgehog.module.bullet.BulletManager;
import com.talrenia.hedgehog.anim.GameData;
import com.talrenia.hedgehog.level.StageManager;
import com.talrenia.hedgehog.module.particle.ParticleManager;
import com.talrenia.hedgehog.scene.postfx.PostFxScene;
import com.talrenia.hedgehog.game.update.ResourceUpdater;
import com.talrenia.hedgehog.rule.ScriptEngine;
import com.talrenia.hedgehog.text.LocalizedStringTable;
import com.talrenia.hedgehog.ui.action.ActionExecutor;
import com.talrenia.hedgehog.ui.js.JsEngine;
import com.talrenia.hedgehog.ui.resource.ResourceAddin;
import com.talrenia.hedgehog.ui.timer.TimerAddin;
import com.talrenia.hedgehog.tilemap.TileMap;
import com.talrenia.hedgehog.ui.widget.UiManager;

public final class ComponentWiring implements ContextRegistry {
  /**
   * The hard-coded indices in wire depend on this order: 2 is UiManager, 6 StageManager, 9
   * BulletManager, 13 ActionExecutor, 15 TimerAddin. Reordering this list silently rewires
   * components.
   */
  private Class[] componentClasses = {
    LocalizedStringTable.class, AnimationManager.class, UiManager.class, TileMap.class, GameData.class, ScriptEngine.class,
    StageManager.class, ResourceAddin.class, ParticleManager.class, BulletManager.class, JsEngine.class, ResourceUpdater.class,
    AssetTable.class, ActionExecutor.class, PostFxScene.class, TimerAddin.class
  };

  @Override
  public final AnimationContext[] createAll() {
    // One slot per class; a slot stays null if its class cannot be instantiated, and wire does not
    // check for null.
    AnimationContext[] contexts = new AnimationContext[this.componentClasses.length];
    for (int i = 0; i < this.componentClasses.length; i++) {
      Class cls = this.componentClasses[i];
      try {
        // Class.newInstance needs an accessible no-argument constructor: an abstract class or a
        // missing constructor throws InstantiationException and a hidden one throws
        // IllegalAccessException, and both are only logged, while an exception thrown inside the
        // constructor itself propagates out of createAll.
        contexts[i] = (AnimationContext) cls.newInstance();
      } catch (InstantiationException e) {
        e.printStackTrace();
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      }
    }
    return contexts;
  }

  @Override
  public final void wire(final AnimationContext[] contexts) {
    // ResourceAddin (7) is attached to StageManager (6).
    contexts[7].attach(contexts[6]);

    // TileMap, ParticleManager, ScriptEngine, BulletManager, AnimationManager and AssetTable are
    // each attached to StageManager as well.
    contexts[3].attach(contexts[6]);
    contexts[8].attach(contexts[6]);
    contexts[5].attach(contexts[6]);
    contexts[9].attach(contexts[6]);
    contexts[1].attach(contexts[6]);
    contexts[12].attach(contexts[6]);

    // AnimationManager also gets GameData here and UiManager below, which makes three attach calls
    // on it in total.
    contexts[1].attach(contexts[4]);

    // StageManager and BulletManager are attached to each other in both directions, the other
    // direction being the call above.
    contexts[6].attach(contexts[9]);
    contexts[8].attach(contexts[9]);

    // ActionExecutor, AnimationManager, JsEngine and AssetTable are attached to UiManager; slots
    // 0, 11 and 14 are never touched in wire.
    contexts[13].attach(contexts[2]);
    contexts[1].attach(contexts[2]);
    contexts[10].attach(contexts[2]);
    contexts[12].attach(contexts[2]);

    // UiManager and ActionExecutor form the second two-way pair, mirroring the first line of the
    // previous group.
    contexts[2].attach(contexts[13]);
    contexts[10].attach(contexts[13]);

    // JsEngine ends up attached to UiManager, ActionExecutor and TimerAddin.
    contexts[10].attach(contexts[15]);
  }

  @Override
  public final void release() {
    // After this, createAll throws NullPointerException when it reads the array's length.
    this.componentClasses = null;
  }
}

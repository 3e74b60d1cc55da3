/*
 * Loads one texture atlas and exposes each region as a public final field, looked up by its atlas
 * name. Instance initializers run top to bottom, so the atlas loads first and then every region is
 * fetched once, eagerly, when an instance is built. The class is package-private, so code outside
 * this package reaches these fields through the public subclass GameAssets. That subclass's own
 * field initializers can use the regions, because superclass fields are set first.
 */
package com.zendelin.milkomaniac.assets;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.oblara.engine.core.util.AtlasLoader;

class AtlasRegions {
	
	/**
	 * This must stay the first field. Initializers run in declaration order, and every region
	 * below calls getRegion on it, so declaring it later would make those calls hit null.
	 */
	final AtlasLoader atlas = new AtlasLoader("gfx/atlas.txt");

    /**
     * The lookup uses the quoted atlas name, not the field name. Renaming a field is harmless, but
     * changing a string must match the atlas file.
     */
    public final TextureRegion background = atlas.getRegion("background");
    public final TextureRegion blob = atlas.getRegion("blob");
    public final TextureRegion blob2 = atlas.getRegion("blob2");
    public final TextureRegion blobWhite = atlas.getRegion("blob_white");
    /**
     * Most button regions come in pairs whose second atlas name adds a _pressed suffix.
     */
    public final TextureRegion btnCancel = atlas.getRegion("btn_cancel");
    public final TextureRegion btnCancelPressed = atlas.getRegion("btn_cancel_pressed");
    public final TextureRegion btnCredits = atlas.getRegion("btn_credits");
    public final TextureRegion btnCreditsPressed = atlas.getRegion("btn_credits_pressed");
    public final TextureRegion btnHighScores = atlas.getRegion("btn_high_scores");
    public final TextureRegion btnHighScoresPressed = atlas.getRegion("btn_high_scores_pressed");
    public final TextureRegion btnIcPlay = atlas.getRegion("btn_ic_play");
    public final TextureRegion btnIcPlayPressed = atlas.getRegion("btn_ic_play_pressed");
    public final TextureRegion btnIcReturn = atlas.getRegion("btn_ic_return");
    public final TextureRegion btnIcReturnPressed = atlas.getRegion("btn_ic_return_pressed");
    /**
     * The two sound icons have no _pressed variants, unlike the other btn_ entries.
     */
    public final TextureRegion btnIcSoundOff = atlas.getRegion("btn_ic_sound_off");
    public final TextureRegion btnIcSoundOn = atlas.getRegion("btn_ic_sound_on");
    public final TextureRegion btnLeaderboards = atlas.getRegion("btn_leaderboards");
    public final TextureRegion btnLeaderboardsPressed = atlas.getRegion("btn_leaderboards_pressed");
    public final TextureRegion btnOk = atlas.getRegion("btn_ok");
    public final TextureRegion btnOkPressed = atlas.getRegion("btn_ok_pressed");
    public final TextureRegion btnPlay = atlas.getRegion("btn_play");
    public final TextureRegion btnPlayPressed = atlas.getRegion("btn_play_pressed");
    public final TextureRegion bucket = atlas.getRegion("bucket");
    /**
     * GameAssets builds its carter and cartershadow bitmap fonts from these two regions, so
     * removing or renaming them breaks that subclass.
     */
    public final TextureRegion carter = atlas.getRegion("carter");
    public final TextureRegion carterShadow = atlas.getRegion("cartershadow");
    public final TextureRegion checkActive = atlas.getRegion("check_active");
    public final TextureRegion checkInactive = atlas.getRegion("check_inactive");
    public final TextureRegion checkInactive2 = atlas.getRegion("check_inactive2");
    public final TextureRegion colorGradient = atlas.getRegion("color_gradient");
    public final TextureRegion coloredMilkBg = atlas.getRegion("colored_milk_bg");
    public final TextureRegion coloredMilkFg1 = atlas.getRegion("colored_milk_fg1");
    public final TextureRegion fingerLeft3 = atlas.getRegion("finger_left3");
    public final TextureRegion fingerRight3 = atlas.getRegion("finger_right3");
    public final TextureRegion icGreenPlay = atlas.getRegion("ic_green_play");
    public final TextureRegion icGreenPlayPressed = atlas.getRegion("ic_green_play_pressed");
    public final TextureRegion lineDot = atlas.getRegion("line_dot");
    public final TextureRegion lineSeg = atlas.getRegion("line_seg");
    public final TextureRegion modeBg = atlas.getRegion("mode_bg");
    public final TextureRegion modesTitle = atlas.getRegion("modes_title");
    /**
     * GameAssets wraps this region in a nine-patch field named panel. The names must stay
     * distinct, because a subclass field with the same name would hide this one.
     */
    public final TextureRegion panelRegion = atlas.getRegion("panel");
    public final TextureRegion particleBlurred = atlas.getRegion("particle_blurred");
    public final TextureRegion pipe = atlas.getRegion("pipe");
    public final TextureRegion redSquare = atlas.getRegion("red_square");
    public final TextureRegion sliderKnob = atlas.getRegion("slider_knob");
    public final TextureRegion solidBlob = atlas.getRegion("solid_blob");
    public final TextureRegion tankInnerSq = atlas.getRegion("tank_inner_sq");
    public final TextureRegion tankWalLarge = atlas.getRegion("tank_wal_large");
    /**
     * TeatWallView stretches this region to different widths for both the tank wall piece and the
     * tank centre piece.
     */
    public final TextureRegion tankWalSmall = atlas.getRegion("tank_wal_small");
    /**
     * Every teat wall and flap piece in TeatWallView shares this region, sized and offset per
     * piece.
     */
    public final TextureRegion teatWall = atlas.getRegion("teat_wall");
    public final TextureRegion title = atlas.getRegion("title");
    public final TextureRegion valve = atlas.getRegion("valve");
    public final TextureRegion whiteSq = atlas.getRegion("white_sq");
}

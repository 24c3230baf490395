/*
 * Holds three fixed lookup tables that turn string keys into Android drawable resource IDs. They
 * are used to animate cat sprites, to lay outfit overlays on them and to show toy pictures. The
 * tables are static finals built once, when the class is first touched, and never rebuilt, so
 * every reader shares the same maps and the same int arrays. The cat table and the outfit table
 * run in parallel: an outfit key is the cat key plus "_" and an outfit name, and the two arrays of
 * such a pair hold the same number of frames. One frame index therefore picks both a body frame
 * and its matching overlay, while toys stand apart with one picture each.
 */
package app.hearth.ui.cats;

import app.hearth.R;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

/**
 * Drawable frames for the cat sprites. Keys are "cat_action" for the cats
 * and "cat_action_outfit" for the outfit overlays; toys map to a single picture.
 */
public abstract class CatFramesKt {

    /**
     * Each value lists the frames of one action, ordered by the numeric suffix of their resource
     * names, and the array length is the frame count. Walk and run have 4 frames, eat, sleep and
     * bongo have 2, and sit and loaf have 1, so any index a caller uses must stay below the length
     * of the array for that key. "haku" has seven actions and "milo" six, with no "milo_bongo"
     * entry, so get on that key or any unknown key returns null rather than an empty array. The
     * arrays are plain int[] shared by every reader, so writing into one changes the frames
     * everyone sees.
     */
    public static final Map<String, int[]> catFrames = MapsKt.mapOf(
            new Pair<>("haku_walk", new int[]{R.drawable.cat_haku_walk_0, R.drawable.cat_haku_walk_1, R.drawable.cat_haku_walk_2, R.drawable.cat_haku_walk_3}),
            new Pair<>("haku_run", new int[]{R.drawable.cat_haku_run_0, R.drawable.cat_haku_run_1, R.drawable.cat_haku_run_2, R.drawable.cat_haku_run_3}),
            new Pair<>("haku_sit", new int[]{R.drawable.cat_haku_sit_0}),
            new Pair<>("haku_eat", new int[]{R.drawable.cat_haku_eat_0, R.drawable.cat_haku_eat_1}),
            new Pair<>("haku_loaf", new int[]{R.drawable.cat_haku_loaf_0}),
            new Pair<>("haku_sleep", new int[]{R.drawable.cat_haku_sleep_0, R.drawable.cat_haku_sleep_1}),
            new Pair<>("haku_bongo", new int[]{R.drawable.cat_haku_bongo_0, R.drawable.cat_haku_bongo_1}),
            new Pair<>("milo_walk", new int[]{R.drawable.cat_milo_walk_0, R.drawable.cat_milo_walk_1, R.drawable.cat_milo_walk_2, R.drawable.cat_milo_walk_3}),
            new Pair<>("milo_run", new int[]{R.drawable.cat_milo_run_0, R.drawable.cat_milo_run_1, R.drawable.cat_milo_run_2, R.drawable.cat_milo_run_3}),
            new Pair<>("milo_sit", new int[]{R.drawable.cat_milo_sit_0}),
            new Pair<>("milo_eat", new int[]{R.drawable.cat_milo_eat_0, R.drawable.cat_milo_eat_1}),
            new Pair<>("milo_loaf", new int[]{R.drawable.cat_milo_loaf_0}),
            new Pair<>("milo_sleep", new int[]{R.drawable.cat_milo_sleep_0, R.drawable.cat_milo_sleep_1})
    );

    /**
     * Holds eight overlays (bowtie, bandana, bell, flowers, beret, glasses, scarf, crown) for each
     * of the 13 keys in catFrames, giving 8 × 13 = 104 entries, and each overlay array has exactly
     * as many frames as its body array. Worked example: "haku_walk" plus "_crown" gives
     * "haku_walk_crown", and index 2 in both arrays yields cat_haku_walk_2 and
     * outfit_crown_haku_walk_2, which line up. Because the lengths match, an index checked against
     * the body array is also valid here. There is no "milo_bongo_*" entry, and an outfit name
     * outside the eight returns null. Adding a cat or action needs rows in both tables with equal
     * lengths.
     */
    public static final Map<String, int[]> outfitFrames = MapsKt.mapOf(
            new Pair<>("haku_walk_bowtie", new int[]{R.drawable.outfit_bowtie_haku_walk_0, R.drawable.outfit_bowtie_haku_walk_1, R.drawable.outfit_bowtie_haku_walk_2, R.drawable.outfit_bowtie_haku_walk_3}),
            new Pair<>("haku_walk_bandana", new int[]{R.drawable.outfit_bandana_haku_walk_0, R.drawable.outfit_bandana_haku_walk_1, R.drawable.outfit_bandana_haku_walk_2, R.drawable.outfit_bandana_haku_walk_3}),
            new Pair<>("haku_walk_bell", new int[]{R.drawable.outfit_bell_haku_walk_0, R.drawable.outfit_bell_haku_walk_1, R.drawable.outfit_bell_haku_walk_2, R.drawable.outfit_bell_haku_walk_3}),
            new Pair<>("haku_walk_flowers", new int[]{R.drawable.outfit_flowers_haku_walk_0, R.drawable.outfit_flowers_haku_walk_1, R.drawable.outfit_flowers_haku_walk_2, R.drawable.outfit_flowers_haku_walk_3}),
            new Pair<>("haku_walk_beret", new int[]{R.drawable.outfit_beret_haku_walk_0, R.drawable.outfit_beret_haku_walk_1, R.drawable.outfit_beret_haku_walk_2, R.drawable.outfit_beret_haku_walk_3}),
            new Pair<>("haku_walk_glasses", new int[]{R.drawable.outfit_glasses_haku_walk_0, R.drawable.outfit_glasses_haku_walk_1, R.drawable.outfit_glasses_haku_walk_2, R.drawable.outfit_glasses_haku_walk_3}),
            new Pair<>("haku_walk_scarf", new int[]{R.drawable.outfit_scarf_haku_walk_0, R.drawable.outfit_scarf_haku_walk_1, R.drawable.outfit_scarf_haku_walk_2, R.drawable.outfit_scarf_haku_walk_3}),
            new Pair<>("haku_walk_crown", new int[]{R.drawable.outfit_crown_haku_walk_0, R.drawable.outfit_crown_haku_walk_1, R.drawable.outfit_crown_haku_walk_2, R.drawable.outfit_crown_haku_walk_3}),
            new Pair<>("haku_run_bowtie", new int[]{R.drawable.outfit_bowtie_haku_run_0, R.drawable.outfit_bowtie_haku_run_1, R.drawable.outfit_bowtie_haku_run_2, R.drawable.outfit_bowtie_haku_run_3}),
            new Pair<>("haku_run_bandana", new int[]{R.drawable.outfit_bandana_haku_run_0, R.drawable.outfit_bandana_haku_run_1, R.drawable.outfit_bandana_haku_run_2, R.drawable.outfit_bandana_haku_run_3}),
            new Pair<>("haku_run_bell", new int[]{R.drawable.outfit_bell_haku_run_0, R.drawable.outfit_bell_haku_run_1, R.drawable.outfit_bell_haku_run_2, R.drawable.outfit_bell_haku_run_3}),
            new Pair<>("haku_run_flowers", new int[]{R.drawable.outfit_flowers_haku_run_0, R.drawable.outfit_flowers_haku_run_1, R.drawable.outfit_flowers_haku_run_2, R.drawable.outfit_flowers_haku_run_3}),
            new Pair<>("haku_run_beret", new int[]{R.drawable.outfit_beret_haku_run_0, R.drawable.outfit_beret_haku_run_1, R.drawable.outfit_beret_haku_run_2, R.drawable.outfit_beret_haku_run_3}),
            new Pair<>("haku_run_glasses", new int[]{R.drawable.outfit_glasses_haku_run_0, R.drawable.outfit_glasses_haku_run_1, R.drawable.outfit_glasses_haku_run_2, R.drawable.outfit_glasses_haku_run_3}),
            new Pair<>("haku_run_scarf", new int[]{R.drawable.outfit_scarf_haku_run_0, R.drawable.outfit_scarf_haku_run_1, R.drawable.outfit_scarf_haku_run_2, R.drawable.outfit_scarf_haku_run_3}),
            new Pair<>("haku_run_crown", new int[]{R.drawable.outfit_crown_haku_run_0, R.drawable.outfit_crown_haku_run_1, R.drawable.outfit_crown_haku_run_2, R.drawable.outfit_crown_haku_run_3}),
            new Pair<>("haku_sit_bowtie", new int[]{R.drawable.outfit_bowtie_haku_sit_0}),
            new Pair<>("haku_sit_bandana", new int[]{R.drawable.outfit_bandana_haku_sit_0}),
            new Pair<>("haku_sit_bell", new int[]{R.drawable.outfit_bell_haku_sit_0}),
            new Pair<>("haku_sit_flowers", new int[]{R.drawable.outfit_flowers_haku_sit_0}),
            new Pair<>("haku_sit_beret", new int[]{R.drawable.outfit_beret_haku_sit_0}),
            new Pair<>("haku_sit_glasses", new int[]{R.drawable.outfit_glasses_haku_sit_0}),
            new Pair<>("haku_sit_scarf", new int[]{R.drawable.outfit_scarf_haku_sit_0}),
            new Pair<>("haku_sit_crown", new int[]{R.drawable.outfit_crown_haku_sit_0}),
            new Pair<>("haku_eat_bowtie", new int[]{R.drawable.outfit_bowtie_haku_eat_0, R.drawable.outfit_bowtie_haku_eat_1}),
            new Pair<>("haku_eat_bandana", new int[]{R.drawable.outfit_bandana_haku_eat_0, R.drawable.outfit_bandana_haku_eat_1}),
            new Pair<>("haku_eat_bell", new int[]{R.drawable.outfit_bell_haku_eat_0, R.drawable.outfit_bell_haku_eat_1}),
            new Pair<>("haku_eat_flowers", new int[]{R.drawable.outfit_flowers_haku_eat_0, R.drawable.outfit_flowers_haku_eat_1}),
            new Pair<>("haku_eat_beret", new int[]{R.drawable.outfit_beret_haku_eat_0, R.drawable.outfit_beret_haku_eat_1}),
            new Pair<>("haku_eat_glasses", new int[]{R.drawable.outfit_glasses_haku_eat_0, R.drawable.outfit_glasses_haku_eat_1}),
            new Pair<>("haku_eat_scarf", new int[]{R.drawable.outfit_scarf_haku_eat_0, R.drawable.outfit_scarf_haku_eat_1}),
            new Pair<>("haku_eat_crown", new int[]{R.drawable.outfit_crown_haku_eat_0, R.drawable.outfit_crown_haku_eat_1}),
            new Pair<>("haku_loaf_bowtie", new int[]{R.drawable.outfit_bowtie_haku_loaf_0}),
            new Pair<>("haku_loaf_bandana", new int[]{R.drawable.outfit_bandana_haku_loaf_0}),
            new Pair<>("haku_loaf_bell", new int[]{R.drawable.outfit_bell_haku_loaf_0}),
            new Pair<>("haku_loaf_flowers", new int[]{R.drawable.outfit_flowers_haku_loaf_0}),
            new Pair<>("haku_loaf_beret", new int[]{R.drawable.outfit_beret_haku_loaf_0}),
            new Pair<>("haku_loaf_glasses", new int[]{R.drawable.outfit_glasses_haku_loaf_0}),
            new Pair<>("haku_loaf_scarf", new int[]{R.drawable.outfit_scarf_haku_loaf_0}),
            new Pair<>("haku_loaf_crown", new int[]{R.drawable.outfit_crown_haku_loaf_0}),
            new Pair<>("haku_sleep_bowtie", new int[]{R.drawable.outfit_bowtie_haku_sleep_0, R.drawable.outfit_bowtie_haku_sleep_1}),
            new Pair<>("haku_sleep_bandana", new int[]{R.drawable.outfit_bandana_haku_sleep_0, R.drawable.outfit_bandana_haku_sleep_1}),
            new Pair<>("haku_sleep_bell", new int[]{R.drawable.outfit_bell_haku_sleep_0, R.drawable.outfit_bell_haku_sleep_1}),
            new Pair<>("haku_sleep_flowers", new int[]{R.drawable.outfit_flowers_haku_sleep_0, R.drawable.outfit_flowers_haku_sleep_1}),
            new Pair<>("haku_sleep_beret", new int[]{R.drawable.outfit_beret_haku_sleep_0, R.drawable.outfit_beret_haku_sleep_1}),
            new Pair<>("haku_sleep_glasses", new int[]{R.drawable.outfit_glasses_haku_sleep_0, R.drawable.outfit_glasses_haku_sleep_1}),
            new Pair<>("haku_sleep_scarf", new int[]{R.drawable.outfit_scarf_haku_sleep_0, R.drawable.outfit_scarf_haku_sleep_1}),
            new Pair<>("haku_sleep_crown", new int[]{R.drawable.outfit_crown_haku_sleep_0, R.drawable.outfit_crown_haku_sleep_1}),
            new Pair<>("haku_bongo_bowtie", new int[]{R.drawable.outfit_bowtie_haku_bongo_0, R.drawable.outfit_bowtie_haku_bongo_1}),
            new Pair<>("haku_bongo_bandana", new int[]{R.drawable.outfit_bandana_haku_bongo_0, R.drawable.outfit_bandana_haku_bongo_1}),
            new Pair<>("haku_bongo_bell", new int[]{R.drawable.outfit_bell_haku_bongo_0, R.drawable.outfit_bell_haku_bongo_1}),
            new Pair<>("haku_bongo_flowers", new int[]{R.drawable.outfit_flowers_haku_bongo_0, R.drawable.outfit_flowers_haku_bongo_1}),
            new Pair<>("haku_bongo_beret", new int[]{R.drawable.outfit_beret_haku_bongo_0, R.drawable.outfit_beret_haku_bongo_1}),
            new Pair<>("haku_bongo_glasses", new int[]{R.drawable.outfit_glasses_haku_bongo_0, R.drawable.outfit_glasses_haku_bongo_1}),
            new Pair<>("haku_bongo_scarf", new int[]{R.drawable.outfit_scarf_haku_bongo_0, R.drawable.outfit_scarf_haku_bongo_1}),
            new Pair<>("haku_bongo_crown", new int[]{R.drawable.outfit_crown_haku_bongo_0, R.drawable.outfit_crown_haku_bongo_1}),
            new Pair<>("milo_walk_bowtie", new int[]{R.drawable.outfit_bowtie_milo_walk_0, R.drawable.outfit_bowtie_milo_walk_1, R.drawable.outfit_bowtie_milo_walk_2, R.drawable.outfit_bowtie_milo_walk_3}),
            new Pair<>("milo_walk_bandana", new int[]{R.drawable.outfit_bandana_milo_walk_0, R.drawable.outfit_bandana_milo_walk_1, R.drawable.outfit_bandana_milo_walk_2, R.drawable.outfit_bandana_milo_walk_3}),
            new Pair<>("milo_walk_bell", new int[]{R.drawable.outfit_bell_milo_walk_0, R.drawable.outfit_bell_milo_walk_1, R.drawable.outfit_bell_milo_walk_2, R.drawable.outfit_bell_milo_walk_3}),
            new Pair<>("milo_walk_flowers", new int[]{R.drawable.outfit_flowers_milo_walk_0, R.drawable.outfit_flowers_milo_walk_1, R.drawable.outfit_flowers_milo_walk_2, R.drawable.outfit_flowers_milo_walk_3}),
            new Pair<>("milo_walk_beret", new int[]{R.drawable.outfit_beret_milo_walk_0, R.drawable.outfit_beret_milo_walk_1, R.drawable.outfit_beret_milo_walk_2, R.drawable.outfit_beret_milo_walk_3}),
            new Pair<>("milo_walk_glasses", new int[]{R.drawable.outfit_glasses_milo_walk_0, R.drawable.outfit_glasses_milo_walk_1, R.drawable.outfit_glasses_milo_walk_2, R.drawable.outfit_glasses_milo_walk_3}),
            new Pair<>("milo_walk_scarf", new int[]{R.drawable.outfit_scarf_milo_walk_0, R.drawable.outfit_scarf_milo_walk_1, R.drawable.outfit_scarf_milo_walk_2, R.drawable.outfit_scarf_milo_walk_3}),
            new Pair<>("milo_walk_crown", new int[]{R.drawable.outfit_crown_milo_walk_0, R.drawable.outfit_crown_milo_walk_1, R.drawable.outfit_crown_milo_walk_2, R.drawable.outfit_crown_milo_walk_3}),
            new Pair<>("milo_run_bowtie", new int[]{R.drawable.outfit_bowtie_milo_run_0, R.drawable.outfit_bowtie_milo_run_1, R.drawable.outfit_bowtie_milo_run_2, R.drawable.outfit_bowtie_milo_run_3}),
            new Pair<>("milo_run_bandana", new int[]{R.drawable.outfit_bandana_milo_run_0, R.drawable.outfit_bandana_milo_run_1, R.drawable.outfit_bandana_milo_run_2, R.drawable.outfit_bandana_milo_run_3}),
            new Pair<>("milo_run_bell", new int[]{R.drawable.outfit_bell_milo_run_0, R.drawable.outfit_bell_milo_run_1, R.drawable.outfit_bell_milo_run_2, R.drawable.outfit_bell_milo_run_3}),
            new Pair<>("milo_run_flowers", new int[]{R.drawable.outfit_flowers_milo_run_0, R.drawable.outfit_flowers_milo_run_1, R.drawable.outfit_flowers_milo_run_2, R.drawable.outfit_flowers_milo_run_3}),
            new Pair<>("milo_run_beret", new int[]{R.drawable.outfit_beret_milo_run_0, R.drawable.outfit_beret_milo_run_1, R.drawable.outfit_beret_milo_run_2, R.drawable.outfit_beret_milo_run_3}),
            new Pair<>("milo_run_glasses", new int[]{R.drawable.outfit_glasses_milo_run_0, R.drawable.outfit_glasses_milo_run_1, R.drawable.outfit_glasses_milo_run_2, R.drawable.outfit_glasses_milo_run_3}),
            new Pair<>("milo_run_scarf", new int[]{R.drawable.outfit_scarf_milo_run_0, R.drawable.outfit_scarf_milo_run_1, R.drawable.outfit_scarf_milo_run_2, R.drawable.outfit_scarf_milo_run_3}),
            new Pair<>("milo_run_crown", new int[]{R.drawable.outfit_crown_milo_run_0, R.drawable.outfit_crown_milo_run_1, R.drawable.outfit_crown_milo_run_2, R.drawable.outfit_crown_milo_run_3}),
            new Pair<>("milo_sit_bowtie", new int[]{R.drawable.outfit_bowtie_milo_sit_0}),
            new Pair<>("milo_sit_bandana", new int[]{R.drawable.outfit_bandana_milo_sit_0}),
            new Pair<>("milo_sit_bell", new int[]{R.drawable.outfit_bell_milo_sit_0}),
            new Pair<>("milo_sit_flowers", new int[]{R.drawable.outfit_flowers_milo_sit_0}),
            new Pair<>("milo_sit_beret", new int[]{R.drawable.outfit_beret_milo_sit_0}),
            new Pair<>("milo_sit_glasses", new int[]{R.drawable.outfit_glasses_milo_sit_0}),
            new Pair<>("milo_sit_scarf", new int[]{R.drawable.outfit_scarf_milo_sit_0}),
            new Pair<>("milo_sit_crown", new int[]{R.drawable.outfit_crown_milo_sit_0}),
            new Pair<>("milo_eat_bowtie", new int[]{R.drawable.outfit_bowtie_milo_eat_0, R.drawable.outfit_bowtie_milo_eat_1}),
            new Pair<>("milo_eat_bandana", new int[]{R.drawable.outfit_bandana_milo_eat_0, R.drawable.outfit_bandana_milo_eat_1}),
            new Pair<>("milo_eat_bell", new int[]{R.drawable.outfit_bell_milo_eat_0, R.drawable.outfit_bell_milo_eat_1}),
            new Pair<>("milo_eat_flowers", new int[]{R.drawable.outfit_flowers_milo_eat_0, R.drawable.outfit_flowers_milo_eat_1}),
            new Pair<>("milo_eat_beret", new int[]{R.drawable.outfit_beret_milo_eat_0, R.drawable.outfit_beret_milo_eat_1}),
            new Pair<>("milo_eat_glasses", new int[]{R.drawable.outfit_glasses_milo_eat_0, R.drawable.outfit_glasses_milo_eat_1}),
            new Pair<>("milo_eat_scarf", new int[]{R.drawable.outfit_scarf_milo_eat_0, R.drawable.outfit_scarf_milo_eat_1}),
            new Pair<>("milo_eat_crown", new int[]{R.drawable.outfit_crown_milo_eat_0, R.drawable.outfit_crown_milo_eat_1}),
            new Pair<>("milo_loaf_bowtie", new int[]{R.drawable.outfit_bowtie_milo_loaf_0}),
            new Pair<>("milo_loaf_bandana", new int[]{R.drawable.outfit_bandana_milo_loaf_0}),
            new Pair<>("milo_loaf_bell", new int[]{R.drawable.outfit_bell_milo_loaf_0}),
            new Pair<>("milo_loaf_flowers", new int[]{R.drawable.outfit_flowers_milo_loaf_0}),
            new Pair<>("milo_loaf_beret", new int[]{R.drawable.outfit_beret_milo_loaf_0}),
            new Pair<>("milo_loaf_glasses", new int[]{R.drawable.outfit_glasses_milo_loaf_0}),
            new Pair<>("milo_loaf_scarf", new int[]{R.drawable.outfit_scarf_milo_loaf_0}),
            new Pair<>("milo_loaf_crown", new int[]{R.drawable.outfit_crown_milo_loaf_0}),
            new Pair<>("milo_sleep_bowtie", new int[]{R.drawable.outfit_bowtie_milo_sleep_0, R.drawable.outfit_bowtie_milo_sleep_1}),
            new Pair<>("milo_sleep_bandana", new int[]{R.drawable.outfit_bandana_milo_sleep_0, R.drawable.outfit_bandana_milo_sleep_1}),
            new Pair<>("milo_sleep_bell", new int[]{R.drawable.outfit_bell_milo_sleep_0, R.drawable.outfit_bell_milo_sleep_1}),
            new Pair<>("milo_sleep_flowers", new int[]{R.drawable.outfit_flowers_milo_sleep_0, R.drawable.outfit_flowers_milo_sleep_1}),
            new Pair<>("milo_sleep_beret", new int[]{R.drawable.outfit_beret_milo_sleep_0, R.drawable.outfit_beret_milo_sleep_1}),
            new Pair<>("milo_sleep_glasses", new int[]{R.drawable.outfit_glasses_milo_sleep_0, R.drawable.outfit_glasses_milo_sleep_1}),
            new Pair<>("milo_sleep_scarf", new int[]{R.drawable.outfit_scarf_milo_sleep_0, R.drawable.outfit_scarf_milo_sleep_1}),
            new Pair<>("milo_sleep_crown", new int[]{R.drawable.outfit_crown_milo_sleep_0, R.drawable.outfit_crown_milo_sleep_1})
    );

    /**
     * Unlike the other two tables, each toy maps to one boxed Integer drawable ID rather than a
     * frame array, so this table gives each toy a single still picture. Only "yarn", "mouse",
     * "fish" and "box" are present. Get on any other name returns null, and unboxing that null
     * straight into an int throws a NullPointerException, so callers reading into a primitive
     * should check the key first or use getOrDefault. Keys here are bare toy names with no cat,
     * action or outfit part, so they are not built the way the sprite keys are.
     */
    public static final Map<String, Integer> toyPictures = MapsKt.mapOf(
            new Pair<>("yarn", R.drawable.toy_yarn),
            new Pair<>("mouse", R.drawable.toy_mouse),
            new Pair<>("fish", R.drawable.toy_fish),
            new Pair<>("box", R.drawable.toy_box)
    );
}

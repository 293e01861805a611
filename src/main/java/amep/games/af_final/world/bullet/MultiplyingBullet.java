/*
 * A bullet that can split once: on its single effect it releases two pre-built child bullets just
 * ahead of itself and then marks itself for destruction. When asked, the constructor builds the
 * children, each with a physics body parked at (-1000, 1000) so it already exists in the world.
 * effect() moves each child to an offset from this bullet, makes it dynamic, gives it a scaled
 * copy of this bullet's velocity and registers it with Fionda's focus queue and animated list.
 * initializeBitmaps() must run before any instance is built, because the constructor and factory
 * read the static image arrays it fills.
 */
package amep.games.af_final.world.bullet;

import amep.games.af_final.Constants;
import amep.games.af_final.GameHandler;
import amep.games.af_final.draw.CloudImpactDrawer;
import amep.games.af_final.draw.MyImage;
import amep.games.af_final.draw.TextureManager;
import amep.games.af_final.draw.renderer.RenderScheduler;
import amep.games.af_final.infoinit.Music;
import amep.games.af_final.util.Geometry;
import amep.games.af_final.world.GameWorld;
import amep.games.af_final.world.fionda.Fionda;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

public class MultiplyingBullet extends Bullet
{
    /**
     * Sets up the expression cycle: expression 0 shows for 50 frames, then expression 1 for 8,
     * then back to 0. When toCreateBullet is false, no children are built and the bullets array
     * keeps its null entries.
     */
    protected MultiplyingBullet(int orientation, boolean toCreateBullet)
    {
        super(BULLET_WIDTH, BULLET_HEIGHT);

        expressionIndex = 0;
        currExpression = 0;
        expressionsTimeThresholds = new int[2];
        expressionsTimeThresholds[0] = 50;
        expressionsTimeThresholds[1] = 8;

        this.orientation = orientation;

        // Orientation 0 selects the right-facing expressions and 1 the left-facing ones; any other
        // value leaves imagesExpressions unassigned here.
        if ( this.orientation == 0 )
            imagesExpressions = myExpressions_to_right;
        else if ( this.orientation == 1 )
            imagesExpressions = myExpressions_to_left;

        if ( toCreateBullet ) {
            int i;

            // These arrays have length 3, but the loop below runs over bullets (DELTA_X.length = 2
            // entries), so only indices 0 and 1 are read. Every child uses type 0 and shape 1.
            typeAfterEffect = new int[3];
            for ( i = 0; i < typeAfterEffect.length; i++ )
                typeAfterEffect[i] = 0;
            shapeAfterEffect = new int[3];
            for ( i = 0; i < shapeAfterEffect.length; i++ )
                shapeAfterEffect[i] = 1;
            for ( i = 0; i < bullets.length; i++ ) {
                bullets[i] = Bullet.createBullet(
                        typeAfterEffect[i], orientation, shapeAfterEffect[i], 0.0f, 0.0f, false
                );

                // The child's width is halved and scaled by 0.6, then divided by
                // PHYS_TO_SCREEN_ADJUST for the physics radius. For a width of 50, halfwidth is 15
                // and the size passed to setObject is 30.
                float halfwidth = Bullet.getWidthFromBulletType(typeAfterEffect[i]) / 2.0f * 0.6f;
                float radius = halfwidth / GameWorld.PHYS_TO_SCREEN_ADJUST;
                FixtureDef fixture = GameWorld.createCircleFixture(radius);
                // The body starts at (-1000, 1000), away from the play area; effect() later moves
                // it with setTransform.
                BodyDef bd = GameWorld.createCircleBodyDef(-1000, 1000, 0.0f);
                fixture.friction = GameWorld.FRICTION_BULLET;

                GameWorld.addToPhysicWorld(bullets[i], true, bd, fixture);

                bullets[i].setObject(0, 0, (int) (2 * halfwidth), (int) (2 * halfwidth), 0.0f, shapeAfterEffect[i]);
            }
        }
    }

    public static final int BULLET_WIDTH = 50;
    public static final int BULLET_HEIGHT = 50;

    public static MyImage[] imagesRect_to_right;
    public static MyImage[] imagesCircle_to_right;
    public static MyImage[] imagesTriangle_to_right;
    public static MyImage[] imagesRect_to_left;
    public static MyImage[] imagesCircle_to_left;
    public static MyImage[] imagesTriangle_to_left;
    public static MyImage[][] myExpressions_to_right;
    public static MyImage[][] myExpressions_to_left;
    /**
     * Per-child offsets from the parent's center in screen units. Index i here pairs with
     * bullets[i], ACC_X[i] and ACC_Y[i], so all four arrays must keep the same length.
     */
    public static final int[] DELTA_X = { 75, 75 };
    public static final int[] DELTA_Y = { 75, -75 };
    /**
     * Velocity multipliers for each child: child 0 keeps the parent's velocity, and child 1 gets
     * 95% of x and 90% of y.
     */
    public static final float[] ACC_X = { 1, 0.95f };
    public static final float[] ACC_Y = { 1, 0.9f };
    /**
     * effect() increments effectNumber only while it is below this value, so a bullet splits at
     * most once.
     */
    protected static final int MAX_NUM_EFFECTS = 1;

    public static int[] imagesIdRect_to_right = new int[] {
            Constants.multiplying_bullet_01_right
    };
    public static int[] imagesIdCircle_to_right = new int[] {
        Constants.multiplying_bullet_01_right
    };
    public static int[] imagesIdTriangle_to_right = new int[] {
        Constants.multiplying_bullet_01_right
    };

    public static int[] imagesIdRect_to_left = new int[] {
            Constants.multiplying_bullet_01_left
    };
    public static int[] imagesIdCircle_to_left = new int[] {
            Constants.multiplying_bullet_01_left
    };
    public static int[] imagesIdTriangle_to_left = new int[] {
            Constants.multiplying_bullet_01_left
    };

    public static int[] expressionsIds_to_right = new int[] {
            Constants.multiplying_bullet_01_right_angry,
            Constants.multiplying_bullet_01_right_smiling
    };

    public static int[] expressionsIds_to_left = new int[] {
            Constants.multiplying_bullet_01_left_angry,
            Constants.multiplying_bullet_01_left_smiling
    };

    /**
     * Set by effect(). It starts the cloud animation in scheduleDraw() and performantUpdate().
     */
    protected boolean effectDone = false;
    protected final Vector2 position  = new Vector2();
    protected final Vector2 newPosition = new Vector2();
    protected final Vector2 impulse = new Vector2();
    protected static MyImage[] cloudExplosion;
    protected static int[] imagesIdCloud = new int[] {
            Constants.cloud_disappear
    };
    /**
     * Cloud frame i is scaled by startImages + min(i * incImages, maxIncImages) and then
     * multiplied by 50 px. With four frames the sizes are 40, 60, 80 and 100, so the 2.5 cap is
     * never reached.
     */
    public static int totalCloudImages = 4;
    public static float startImages = 0.8f;
    public static float incImages = 0.4f;
    public static float maxIncImages = 2.5f;
    /**
     * Next cloud frame to draw. Both scheduleDraw() and performantUpdate() advance it, and drawing
     * stops once it reaches cloudExplosion.length.
     */
    protected int indexExplodeImages = 0;
    protected Bullet[] bullets = new Bullet[DELTA_X.length];

    /**
     * Every image is loaded at 75x75. For each orientation, the rect, circle and triangle arrays
     * all load the same image id.
     */
    public static void initializeBitmaps()
    {
        imagesRect_to_right = createBulletImagesNeeded(
            imagesIdRect_to_right[0], 75, 75
        );
        imagesCircle_to_right = createBulletImagesNeeded(
                imagesIdCircle_to_right[0], 75, 75
        );
        imagesTriangle_to_right = createBulletImagesNeeded(
                imagesIdTriangle_to_right[0], 75, 75
        );

        imagesRect_to_left = createBulletImagesNeeded(
                imagesIdRect_to_left[0], 75, 75
        );
        imagesCircle_to_left = createBulletImagesNeeded(
                imagesIdCircle_to_left[0], 75, 75
        );
        imagesTriangle_to_left = createBulletImagesNeeded(
                imagesIdTriangle_to_left[0], 75, 75
        );

        // Expressions
        myExpressions_to_right = new MyImage[expressionsIds_to_right.length][];
        // Index 0 is the angry image and index 1 the smiling one. currExpression indexes this
        // outer array, so its length must match expressionsTimeThresholds (2).
        myExpressions_to_right[0] = createBulletImagesNeeded(
            expressionsIds_to_right[0], 75, 75
        );
        myExpressions_to_right[1] = createBulletImagesNeeded(
            expressionsIds_to_right[1], 75, 75
        );

        myExpressions_to_left = new MyImage[expressionsIds_to_left.length][];
        myExpressions_to_left[0] = createBulletImagesNeeded(
                expressionsIds_to_left[0], 75, 75
        );
        myExpressions_to_left[1] = createBulletImagesNeeded(
                expressionsIds_to_left[1], 75, 75
        );

        /***** Load explode images *****/
        cloudExplosion = new MyImage[totalCloudImages];
        float inc;
        // Clamping inc keeps frames from growing past (startImages + maxIncImages) * 50 px if
        // totalCloudImages is raised.
        for ( int i = 0; i < cloudExplosion.length; i++ ) {
            inc = i * incImages;
            if ( inc > maxIncImages )
                inc = maxIncImages;
            int width = (int) ((startImages + inc) * 50.0f);
            int height = (int) ((startImages + inc) * 50.0f);
            cloudExplosion[i] = TextureManager.createImage(
                    imagesIdCloud[0], width, height
            );
        }
    }

    /**
     * Shape 1 selects the circle images, 2 the rect images and 3 the triangle images. Any other
     * shape or orientation leaves images unset here, and performantUpdate() indexes images when
     * drawing.
     */
    public static Bullet createMultBullet(int orientation, int shape, float centerX, float centerY)
    {
        MultiplyingBullet b = new MultiplyingBullet(orientation, true);
        b.setObject(centerX, centerY, BULLET_WIDTH, BULLET_HEIGHT, 0.0f, shape);

        if ( shape == 1 ) {
            if ( orientation == 0 )
                b.images = imagesCircle_to_right;
            else if ( orientation == 1 )
                b.images = imagesCircle_to_left;
        } else if ( shape == 2 ) {
            if ( orientation == 0 )
                b.images = imagesRect_to_right;
            else if ( orientation == 1 )
                b.images = imagesRect_to_left;
        } else if ( shape == 3 ) {
            if ( orientation == 0 )
                b.images = imagesTriangle_to_right;
            else if ( orientation == 1 )
                b.images = imagesTriangle_to_left;
        }

        return b;
    }

    @Override
    public void update()
    {
        super.update();

        // After a hit, effectNumber is raised to the limit, so effect() returns false from then on
        // and a bullet that has hit something can no longer split.
        if (hit)
            effectNumber = MAX_NUM_EFFECTS;
    }

    @Override
    public boolean effect()
    {
        // The guard lets the split body run at most once per bullet.
        if (effectNumber < MAX_NUM_EFFECTS) {

            effectNumber++;
            effectDone = true;

            // code when effect happen
            Vector2 vel = body.upLinearVelocity;

            float x;
            float y;
            for (int i = 0; i < DELTA_X.length; i++) {
                // Children whose body is null are skipped and stay unreleased.
                if (bullets[i].body != null) {
                    // The side is chosen by the sign of the parent's x velocity, and zero counts
                    // as left. For a center of (100, 200), moving right puts the children at (175,
                    // 275) and (175, 125); moving left puts them at (25, 275) and (25, 125).
                    if (body.upLinearVelocity.x > 0) { // to right
                        x = centerX + DELTA_X[i];
                        y = centerY + DELTA_Y[i];
                    } else {
                        x = centerX - DELTA_X[i];
                        y = centerY + DELTA_Y[i];
                    }
                    bullets[i].centerX = x;
                    bullets[i].centerY = y;
                    // Screen coordinates are divided by PHYS_TO_SCREEN_ADJUST to get physics
                    // units. The children take the parent's angle, converted to radians.
                    bullets[i].body.setTransform(new Vector2(
                                                     x / GameWorld.PHYS_TO_SCREEN_ADJUST,
                                                     y / GameWorld.PHYS_TO_SCREEN_ADJUST
                                                 ), Geometry.fromDegreeToRadiant(angle)
                    );
                    // The parked body must become dynamic and awake before it will move under the
                    // velocity set below.
                    bullets[i].body.setType(BodyDef.BodyType.DynamicBody);
                    bullets[i].body.setAwake(true);
                    bullets[i].isShot = true;
                    // The child's damage values come from row 14 of MULT_DAMAGE.
                    bullets[i].densityDamageIndex = 14;
                    bullets[i].damageArray = Constants.MULT_DAMAGE[bullets[i].densityDamageIndex];

                    // For a parent velocity of (10, 4), child 0 gets (10, 4) and child 1 gets
                    // (9.5, 3.6).
                    float vx = vel.x * ACC_X[i];
                    float vy = vel.y * ACC_Y[i];

                    bullets[i].body.setLinearVelocity(bullets[i].velocity.set(vx, vy));
                    bullets[i].toDraw = true;
                    bullets[i].indexImages = 2;
                    Fionda.addBulletHasFocusQueue(bullets[i]);
                    // effectNumber is reset to 0 and toBeDestroyed cleared, so the child is
                    // released as a live, shot bullet. The slingshot center is copied from the
                    // parent.
                    bullets[i].effectNumber = 0;
                    bullets[i].toBeDestroyed = false;
                    bullets[i].fiondaCenterY = fiondaCenterY;
                    bullets[i].fiondaCenterX = fiondaCenterX;
                    Fionda.bulletAnimated.add(bullets[i]);
                }
            }

            // The parent is only flagged here. The unregistering, reset and sound happen on the
            // next performantUpdate() call.
            toBeDestroyed = true;
            Music.runSound(
                    2
            );

            return true;
        }
        return false;
    }

    @Override
    public void scheduleDraw()
    {
        super.scheduleDraw();
        // After the split, each call draws the next growing cloud frame at the bullet's center,
        // with no rotation, until all frames are shown.
        if ( effectDone && indexExplodeImages < cloudExplosion.length ) {
            MyImage b = cloudExplosion[indexExplodeImages];
            RenderScheduler.scheduleToDrawBitmap(
                centerX, centerY, centerX, centerY, b, 0.0f, null,
                Constants.PRIORITY_CLOUDS_EFFECT_WORLD_OBJECT, diagonal
            );
            indexExplodeImages++;
        }
    }

    @Override
    public float getWeight()
    {
        return 1.0f;
    }

    @Override
    public void performantUpdate()
    {
        if ( isShot ) {

            // Teardown comes in two steps. The first removes the bullet from Fionda's focus and
            // animated lists and plays a sound; the second resets it and stops further updates.
            if ( toBeDestroyed ) {
                effectNumber = 9999;
                Fionda.eliminateBulletWithFocus( this );
                if ( Fionda.bulletAnimated != null )
                    Fionda.bulletAnimated.remove( this );
                Music.runSound( 15 );
            }

            if ( toBeDestroyed ) {
                reset();
                destroyed = true;
                canBeUpdated = false;
            }

            // A bullet found off-field on an earlier call is flagged here and torn down on the
            // next call.
            if ( outOfGameField )
                toBeDestroyed = true;

            // Check physic body setup if existing
            if (( body != null )) {

                // Refresh the body data
                if ( GameHandler.mCurrGameMode == GameHandler.EDITOR ) {
                    // In editor mode the body's cached data is refreshed explicitly before the up*
                    // fields are read below.
                    body.updateData();
                }

                // The bullet's own state is copied from the body's cached values, so drawing and
                // the off-field check use the latest physics state.
                angle = body.upDegreeAngle;
                centerX = body.upPosition.x;
                centerY = body.upPosition.y;
                updateLinearVelocity.x = body.upLinearVelocity.x;
                updateLinearVelocity.y = body.upLinearVelocity.y;
                updateAngularVelocity = body.upAngularVelocity;

            }
            counterHittedAfterShooted++;
            if ( hitByExplosion )
                stopAnimationExplosion = true;


            // check if needs to be removed
            if ( body != null ) {
                // A bullet counts as off-field once it is fully past the left or right edge or
                // below the bottom edge, with diagonal as the margin; no top edge is checked.
                // Static bodies are exempt, and so is any bullet while Fionda.justShootedBullet is
                // true.
                if ((( centerX + diagonal ) < ( GameWorld.CONST_OUT_OF_SCREEN_LEFT )) ||
                        (( centerX - diagonal ) > ( GameWorld.CONST_OUT_OF_SCREEN_RIGHT )) ||
                        (( centerY + diagonal ) < ( GameWorld.CONST_OUT_OF_SCREEN_DOWN ))) {
                    if ((( body.bodyType != BodyDef.BodyType.StaticBody ) && ( Fionda.justShootedBullet != true )) ) {
                        outOfGameField = true;
                    }
                }
            }
        }

        // The base image is drawn first and the expression overlay second, both rotated by -angle
        // at the same priority. The expression timer advances whenever toDraw is set, even after
        // destruction.
        if ( toDraw ) {
            if ( !destroyed ) {
                MyImage bitmap = images[indexImages];
                float degrees = angle;

                RenderScheduler.scheduleToDrawBitmap(
                    centerX, centerY, centerX, centerY, bitmap, -degrees, null, drawPriority, diagonal
                );
            }
            // change expression when its time threshold is reached
            expressionIndex++;
            // With thresholds {50, 8}, expression 0 shows for 50 frames and expression 1 for 8,
            // then currExpression wraps back to 0.
            if ( expressionIndex >= expressionsTimeThresholds[currExpression] ) {
                currExpression++;
                if ( currExpression >= expressionsTimeThresholds.length )
                    currExpression = 0;
                expressionIndex = 0;
            }

            if ( !destroyed ) {
                MyImage bitmap = imagesExpressions[currExpression][indexImages];

                float degrees = angle;

                RenderScheduler.scheduleToDrawBitmap(
                        centerX, centerY, centerX, centerY, bitmap, -degrees, null, drawPriority, diagonal
                );
            }
        }

        if ( isShot ) {
            if (body != null) {
                boolean toAnalyze = true;
                if (toAnalyze) {
                    Vector2 vel = body.upLinearVelocity;
                    // The bullet is at rest when both velocity components lie strictly inside the
                    // thresholds. Any frame of movement resets the counter, so it takes more than
                    // 60 consecutive resting frames to flag destruction and add a cloud impact.
                    if ((vel.x < GameWorld.SLEEP_VEL_THRESHOLD_X) && (vel.x > -GameWorld.SLEEP_VEL_THRESHOLD_X) &&
                            (vel.y < GameWorld.SLEEP_VEL_THRESHOLD_Y) && (vel.y > -GameWorld.SLEEP_VEL_THRESHOLD_Y)) {
                        frameAfterDestructionCounter++;
                        if (frameAfterDestructionCounter > 60) {
                            // destroy all
                            toBeDestroyed = true;
                            CloudImpactDrawer.addNewImpact(centerX, centerY, angle, this, this);
                        }
                    } else {
                        frameAfterDestructionCounter = 0;
                    }
                }
            }
            // This is the same cloud-frame stepping as in scheduleDraw(), done here for shot
            // bullets.
            if ( effectDone && indexExplodeImages < cloudExplosion.length ) {
                MyImage b = cloudExplosion[indexExplodeImages];
                RenderScheduler.scheduleToDrawBitmap(
                    centerX, centerY, centerX, centerY, b, 0.0f, null,
                    Constants.PRIORITY_CLOUDS_EFFECT_WORLD_OBJECT, diagonal
                );
                indexExplodeImages++;
            }

            // Repeats the hit rule from update(), so a hit also blocks splitting on this update
            // path.
            if ( hit )
                effectNumber = MAX_NUM_EFFECTS;
        }
    }

}

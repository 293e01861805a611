/*
 * A bullet type with no special effect: effect() always returns false, so it only flies, rests and
 * is removed. The private constructor sets the expression cycle and damage density index, and
 * createNormalBullet() chooses the image set by shape and orientation. initializeBitmaps() fills
 * the static image arrays and must run before any bullet is created. Each frame,
 * performantUpdate() tears down flagged bullets, copies state from the physics body, flags bullets
 * that leave the field, draws the base and expression images, and flags bullets that stay at rest
 * for more than 60 frames.
 */
package amep.games.af_final.world.bullet;

import amep.games.af_final.Constants;
import amep.games.af_final.GameHandler;
import amep.games.af_final.draw.CloudImpactDrawer;
import amep.games.af_final.draw.MyImage;
import amep.games.af_final.draw.renderer.RenderScheduler;
import amep.games.af_final.infoinit.Music;
import amep.games.af_final.world.GameWorld;
import amep.games.af_final.world.fionda.Fionda;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;

public class NormalBullet extends Bullet {

    /**
     * Being private, the constructor can only be reached through createNormalBullet(). The
     * expression cycle shows expression 0 for 50 frames and expression 1 for 8.
     */
    private NormalBullet( int orientation ) {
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

        // Selects damage density index 8; by contrast, MultiplyingBullet's children use 14.
        this.densityDamageIndex = 8;
    }

    /**
     * Shape 1 selects circle images, 2 rect images and 3 triangle images. Any other shape or
     * orientation leaves images unset, and performantUpdate() indexes images when drawing.
     */
    public static Bullet createNormalBullet(int orientation, int shape, float centerX, float centerY)
    {
        NormalBullet b = new NormalBullet(orientation);
        b.setObject(centerX, centerY, BULLET_WIDTH, BULLET_HEIGHT, 0.0f, shape);

        if ( shape == 1 ) {
            if ( orientation == 0 )
                b.images = imagesCircle_to_right;
            else if ( orientation == 1 )
                b.images = imagesCircle_to_left;
        } else
        if ( shape == 2 ) {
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

    public static int[] imagesIdRect_to_right = new int[] {
            Constants.normal_bullet_01_right
    };
    public static int[] imagesIdCircle_to_right = new int[] {
        Constants.normal_bullet_01_right
    };
    public static int[] imagesIdTriangle_to_right = new int[] {
        Constants.normal_bullet_01_right
    };

    public static int[] imagesIdRect_to_left = new int[] {
            Constants.normal_bullet_01_left
    };
    public static int[] imagesIdCircle_to_left = new int[] {
            Constants.normal_bullet_01_left
    };
    public static int[] imagesIdTriangle_to_left = new int[] {
            Constants.normal_bullet_01_left
    };

    public static int[] expressionsIds_to_right = new int[] {
            Constants.normal_bullet_01_right_angry,
            Constants.normal_bullet_01_right_sleep
    };

    public static int[] expressionsIds_to_left = new int[] {
            Constants.normal_bullet_01_left_angry,
            Constants.normal_bullet_01_left_sleep
    };

    /**
     * All images are loaded at 75x75, and the three shape arrays for each orientation share one
     * image id. Expression 0 is angry and 1 is sleep, matching the two entries of
     * expressionsTimeThresholds.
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
    }

    @Override
    public boolean effect() {
        // Returning false means this bullet never triggers an effect.
        return false;
    }

    @Override
    public float getWeight()
    {
        return Constants.WEIGHT_BULLET_NORMAL;
    }

    @Override
    public void performantUpdate()
    {
        if ( isShot ) {

            // When flagged, the bullet is first removed from Fionda's focus and animated lists
            // with a sound, then reset and barred from further updates.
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

            // Off-field status from an earlier call becomes the destruction flag here, so teardown
            // happens one call later.
            if ( outOfGameField )
                toBeDestroyed = true;

            // Check physic body setup if existing
            if (( body != null )) {

                // Refresh the body data
                if ( GameHandler.mCurrGameMode == GameHandler.EDITOR ) {
                    body.updateData();
                }

                // Position, angle and velocities are copied from the body's cached values; in
                // editor mode those values are refreshed just above.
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
                // Off-field means fully past the left or right edge or below the bottom edge,
                // using diagonal as the margin. Static bodies are exempt, and so is any bullet
                // while Fionda.justShootedBullet is true.
                if ((( centerX + diagonal ) < ( GameWorld.CONST_OUT_OF_SCREEN_LEFT )) ||
                        (( centerX - diagonal ) > ( GameWorld.CONST_OUT_OF_SCREEN_RIGHT )) ||
                        (( centerY + diagonal ) < ( GameWorld.CONST_OUT_OF_SCREEN_DOWN ))) {
                    if ((( body.bodyType != BodyDef.BodyType.StaticBody ) && ( Fionda.justShootedBullet != true )) ) {
                        outOfGameField = true;
                    }
                }
            }
        }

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
            // With thresholds {50, 8}, the angry face shows for 50 frames and the sleep face for
            // 8, then the cycle repeats.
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
                    // Both velocity components must stay strictly inside the thresholds for more
                    // than 60 consecutive frames before destruction is flagged and a cloud impact
                    // is added; any movement resets the count.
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
        }

    }
}

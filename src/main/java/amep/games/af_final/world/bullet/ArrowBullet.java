/*
 * Implements a slingshot bullet with a two-stage special effect. The first call to effect()
 * freezes it as a static body and shows a spinning arrow; the second launches it along the arrow's
 * current angle and plays an expanding cloud burst where it stopped. Each frame, performantUpdate
 * copies position and angle from the physics body (or spins the arrow while frozen), flags the
 * bullet when it leaves the field or comes to rest, and schedules its sprite, face, clouds and
 * arrow. effectNumber tracks the stage, and a collision or hit while frozen sets it to 2, so the
 * bullet drops back into dynamic physics and effect() returns false.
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
import amep.games.af_final.world.object.WorldObject;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;

/** Proiettile che si ferma, ruota come una freccia e poi riparte nella direzione indicata */
public class ArrowBullet extends Bullet {

    /**
     * Size of the physics object and the base size that the cloud frames are scaled from.
     */
    public static final int BULLET_WIDTH = 50, BULLET_HEIGHT = 50;

    /**
     * Filled by initializeBitmaps and picked by createArrowBullet according to shape and
     * orientation.
     */
    public static MyImage[] imagesRect_to_right;
    public static MyImage[] imagesCircle_to_right;
    public static MyImage[] imagesTriangle_to_right;
    public static MyImage[] imagesRect_to_left;
    public static MyImage[] imagesCircle_to_left;
    public static MyImage[] imagesTriangle_to_left;
    /**
     * Indexed as [expression][frame]; expression 0 uses the angry texture id and expression 1 the
     * sleep id.
     */
    public static MyImage myExpressions_to_right[][];
    public static MyImage myExpressions_to_left[][];
    private static MyImage cloudExplosion[];
    private static int[] imagesIdCloud = new int[]{Constants.cloud_disappear};
    public static MyImage imagesArrow_left[], imagesArrow_right[];
    /**
     * Number of effect stages; once effectNumber reaches this value, effect() returns false.
     */
    private static final int MAX_NUM_EFFECTS = 2;

    /**
     * All three shapes in one direction use the same texture id, so shape changes only the physics
     * shape passed to setObject, not the sprite.
     */
    public static int[] imagesIdRect_to_right = new int[]{Constants.arrow_bullet_01_right};
    public static int[] imagesIdCircle_to_right = new int[]{Constants.arrow_bullet_01_right};
    public static int[] imagesIdTriangle_to_right = new int[]{Constants.arrow_bullet_01_right};
    public static int[] imagesIdRect_to_left = new int[]{Constants.arrow_bullet_01_left};
    public static int[] imagesIdCircle_to_left = new int[]{Constants.arrow_bullet_01_left};
    public static int[] imagesIdTriangle_to_left = new int[]{Constants.arrow_bullet_01_left};
    public static int[] expressionsIds_to_right = {Constants.arrow_bullet_01_right_angry, Constants.arrow_bullet_01_right_sleep};
    public static int[] expressionsIds_to_left = {Constants.arrow_bullet_01_left_angry, Constants.arrow_bullet_01_left_sleep};
    public static int arrowIds_left = Constants.arrow_left;
    public static int arrowIds_right = Constants.arrow_right;

    /* some parameters for the animation of explosion */
    public static int totalCloudImages = 4;
    /**
     * Cloud frame i is scaled by startImages + i*incImages, capped at maxIncImages; with 4 frames
     * the factors are 0.8, 1.2, 1.6 and 2.0, so the cap is not reached.
     */
    public static float startImages = 0.8f, incImages = 0.4f, maxIncImages = 2.5f; //rende small le nuvole e le fa' grossino

    /* boolean for the  effect that the arrow has in mode catpult and repeller */
    public boolean arrowEnabled = false, explEnabled = false;
    public int indexCloud = 0;
    /**
     * Position captured when the bullet freezes; the clouds are drawn here even after the bullet
     * has been launched away.
     */
    private float pointX, pointY; // per i nuvoli
    /**
     * Degrees added or removed per frame while the arrow spins; effect() replaces the default with
     * a random value.
     */
    public int degreeRotation = 15; //velocita' di rotazione della freccia
    private final Vector2 velocity = new Vector2();
    private int indexExplodeImages = 0;
    /**
     * Chosen in effect() from the sign of the x velocity at the moment of freezing; true makes
     * angle decrease each frame (clockwise).
     */
    public boolean xVelPositive = true;
    /**
     * Frames to wait after launch before the first cloud frame; every drawing call made while
     * explEnabled is set uses up one.
     */
    private int startSpeed = 1; //frame di aspetto prima di fare esplodere i nuvoli

    private ArrowBullet(int orientation) {
        super(BULLET_WIDTH, BULLET_HEIGHT);
        expressionIndex = 0;
        currExpression = 0;
        // Expression 0 stays for about 50 frames, then expression 1 for 8, cycling; see the
        // counter in performantUpdate.
        expressionsTimeThresholds = new int[MAX_NUM_EFFECTS];
        expressionsTimeThresholds[0] = 50;
        expressionsTimeThresholds[1] = 8;
        this.orientation = orientation;
        // Orientation 0 faces right and 1 faces left; any other value leaves imagesExpressions as
        // the superclass set it.
        if (this.orientation == 0)
            imagesExpressions = myExpressions_to_right;
        else if (this.orientation == 1)
            imagesExpressions = myExpressions_to_left;
        this.densityDamageIndex = 12;
    }


    /**
     * Must run before createArrowBullet, because bullets store references to these static arrays.
     */
    public static void initializeBitmaps() {
        imagesRect_to_right = createBulletImagesNeeded(imagesIdRect_to_right[0], 75, 75);
        imagesCircle_to_right = createBulletImagesNeeded(imagesIdCircle_to_right[0], 75, 75);
        imagesTriangle_to_right = createBulletImagesNeeded(imagesIdTriangle_to_right[0], 75, 75);
        imagesRect_to_left = createBulletImagesNeeded(imagesIdRect_to_left[0], 75, 75);
        imagesCircle_to_left = createBulletImagesNeeded(imagesIdCircle_to_left[0], 75, 75);
        imagesTriangle_to_left = createBulletImagesNeeded(imagesIdTriangle_to_left[0], 75, 75);
        myExpressions_to_right = new MyImage[2][];
        myExpressions_to_right[0] = createBulletImagesNeeded(expressionsIds_to_right[0], 75, 75);   //arrabbiata
        myExpressions_to_right[1] = createBulletImagesNeeded(expressionsIds_to_right[1], 75, 75);   //dormiente
        myExpressions_to_left = new MyImage[2][];
        myExpressions_to_left[0] = createBulletImagesNeeded(expressionsIds_to_left[0], 75, 75);     //arrabbiata
        myExpressions_to_left[1] = createBulletImagesNeeded(expressionsIds_to_left[1], 75, 75);     //dormiente
        cloudExplosion = new MyImage[totalCloudImages];

        for (int i = 0; i < cloudExplosion.length; i++) {
            float inc = i * incImages;
            if (inc > maxIncImages) inc = maxIncImages;
            // For example, frame 1 is (int)((0.8 + 0.4) * 50) = 60 pixels square and frame 3 is
            // 100.
            int width = (int) ((startImages + inc) * (float) BULLET_WIDTH);
            int height = (int) ((startImages + inc) * (float) BULLET_HEIGHT);
            cloudExplosion[i] = TextureManager.createImage(imagesIdCloud[0], width, height);
        }
        // Arrow overlays are 100x40 for each direction, drawn on top of the bullet while it is
        // frozen.
        imagesArrow_left = createBulletImagesNeeded(arrowIds_left, 100, 40);
        imagesArrow_right = createBulletImagesNeeded(arrowIds_right, 100, 40);
    }

    @Override
    public void scheduleDraw() {
        super.scheduleDraw();

        /* Cloud explosion effect */
        if (explEnabled && startSpeed > 0) startSpeed--;
        else if (explEnabled && indexExplodeImages < cloudExplosion.length) {

            RenderScheduler.scheduleToDrawBitmap(pointX, pointY, pointX, pointY,
                    cloudExplosion[indexExplodeImages], 0, null, Constants.PRIORITY_CLOUDS_EFFECT_WORLD_OBJECT,
                    diagonal);
            indexExplodeImages++;
        }

        if (arrowEnabled) {
            MyImage arrowImageToDraw = imagesArrow_left[indexImages];
            if (orientation == 0)
                arrowImageToDraw = imagesArrow_right[indexImages];
            // The draw point is shifted by half the arrow's width but rotates around the bullet
            // centre, so the arrow sticks out from the bullet and sweeps around it.
            RenderScheduler.scheduleToDrawBitmap(centerX + arrowImageToDraw.halfWidth, centerY, centerX, centerY,
                    arrowImageToDraw, -angle, null, Constants.PRIORITY_CLOUDS_EFFECT_WORLD_OBJECT,
                    diagonal);
        }
    }
    /**
     * Shape 1 is a circle, 2 a rectangle and 3 a triangle; for any other shape, or an orientation
     * other than 0 or 1, images is not assigned here.
     */
    public static Bullet createArrowBullet(int orientation, int shape, float centerX, float centerY) {
        ArrowBullet bullet = new ArrowBullet(orientation);
        bullet.setObject(centerX, centerY, BULLET_WIDTH, BULLET_HEIGHT, 0, shape);
        if (shape == 1) {
            if (orientation == 0)
                bullet.images = imagesCircle_to_right;
            else if (orientation == 1)
                bullet.images = imagesCircle_to_left;
        } else if (shape == 2) {
            if (orientation == 0)
                bullet.images = imagesRect_to_right;
            else if (orientation == 1)
                bullet.images = imagesRect_to_left;

        } else if (shape == 3) {
            if (orientation == 0)
                bullet.images = imagesTriangle_to_right;
            else if (orientation == 1)
                bullet.images = imagesTriangle_to_left;
        }
        return bullet;
    }

    @Override
    public void updatePosition() {
        // While frozen, the physics position is not followed; only the angle changes.
        if (!arrowEnabled)
            super.updatePosition();
        else
            if (xVelPositive) {
                angle -= degreeRotation; //rotating the arrow clockwise
            } else {
                angle += degreeRotation; //rotating the arrow
            }
    }

    @Override
    public void handleImpact(final WorldObject obj, final int triangleType,
                             final int insideCurrentCvxH,
                             final int impactStrength) {
        super.handleImpact(obj, triangleType, insideCurrentCvxH, impactStrength);
        // A collision while frozen cancels the arrow stage: the body becomes dynamic again, and
        // effectNumber 2 makes later effect() calls return false.
        if (body != null && arrowEnabled) {
            body.setType(BodyDef.BodyType.DynamicBody);
            body.setAwake(true);
            effectNumber = 2;
            arrowEnabled = false;
        }
    }

    @Override
    public void update() {
        super.update();
        // Same cancellation as in handleImpact, triggered by the inherited hit flag instead of a
        // collision.
        if (hit && body != null) {
            body.setType(BodyDef.BodyType.DynamicBody);
            body.setAwake(true);
            effectNumber = 2;
            arrowEnabled = false;
        }
        if (arrowEnabled && this.body != null) {
            // Re-registered with the slingshot on every update for as long as the arrow is
            // spinning.
            Fionda.addBulletHasFocus(this);
        }
    }


    @Override
    public boolean effect() {
        if (effectNumber >= MAX_NUM_EFFECTS) return false;

            /* if in this case the arrow changes its state from dynamic to static and set the arrowEnabled */
        if (effectNumber == 0) {
            // The velocity is read before it is zeroed below; a zero x velocity keeps xVelPositive
            // true.
            if(body.upLinearVelocity.x < 0){
                xVelPositive = false;
            }
            body.setLinearVelocity(new Vector2(0, 0));
            // A static body stays fixed mid-air while the arrow spins.
            body.setType(BodyDef.BodyType.StaticBody);
            arrowEnabled = true;
            pointX = centerX;
            pointY = centerY;
            /* this randomizes the rotation speed of the arrow*/
            degreeRotation = (int) (5 + Math.random() * 7);
            Fionda.addBulletHasFocusQueue(this);
            Music.runSound(5);
        }
        else {
            // Clockwise spinning drives angle below zero; this adds whole turns until it is
            // non-negative, and values of 360 or more are left as they are.
            while (angle < 0)
                angle += 360;
            Vector2 pos = body.getPosition();
            body.setType(BodyDef.BodyType.DynamicBody);
            body.setAwake(true);
            // Turns the body to match the arrow's displayed angle, converted to radians, before it
            // is launched.
            body.setTransform(pos, Geometry.fromDegreeToRadiant(angle));
            float rad = (float) (angle * Math.PI / 180);
            float x_power = (float) (Math.cos(rad) * 20);
            float y_power = (float) (Math.sin(rad) * 20);
            // The launch speed is 20 * 1.4 = 28 along the angle: angle 0 gives (28, 0) and angle
            // 90 gives about (0, 28).
            velocity.set(x_power * 1.4f, y_power * 1.4f);
            body.setLinearVelocity(velocity);
            arrowEnabled = false;
            explEnabled = true;
            Music.runSound(6);
        }
        // Stage 0 leads to the freeze, stage 1 to the launch, and the increment then takes
        // effectNumber to 2, the limit.
        effectNumber++;
        return true;
    }

    @Override
    public float getWeight() {
        return 1; //ritorna il peso
    }

    @Override
    public void performantUpdate() {
        if (isShot) {
            if (toBeDestroyed) {
                // A large value makes effect() return false from now on.
                effectNumber = 9999; //evitare altro effetto
                Fionda.eliminateBulletWithFocus(this); //tolgo pallino bersaglio alla freccetta
                if (Fionda.bulletAnimated != null) {
                    Fionda.bulletAnimated.remove(this);
                }
                Music.runSound(15);
            }

            // Runs after the slingshot cleanup above, then stops all further updates of this
            // bullet.
            if (toBeDestroyed) {
                reset();
                destroyed = true;
                canBeUpdated = false;
            }


            // outOfGameField is set further down only when the body is non-static and the
            // slingshot has no freshly shot bullet, so a bullet that leaves the field is torn down
            // on the next call.
            if (outOfGameField)
                toBeDestroyed = true;


            if (!arrowEnabled) {

                if (body != null) {
                    // In editor mode the cached body data is refreshed first, before the up*
                    // values are copied.
                    if (GameHandler.mCurrGameMode == GameHandler.EDITOR)
                        body.updateData();
                    angle = body.upDegreeAngle;
                    centerX = body.upPosition.x;
                    centerY = body.upPosition.y;
                    updateLinearVelocity.x = body.upLinearVelocity.x;
                    updateLinearVelocity.y = body.upLinearVelocity.y;
                    updateAngularVelocity = body.upAngularVelocity;
                }
                counterHittedAfterShooted++;
                if (hitByExplosion)
                    stopAnimationExplosion = true;
            }
            else{
                // While frozen there is no physics motion, so only the angle is advanced, with the
                // same rule as updatePosition.
                if (xVelPositive) {
                    angle -= degreeRotation; //rotating the arrow clockwise
                } else  {
                    angle += degreeRotation; // rotating the arrow counter clock wise
                }
            }

            /* se non e' piu' visibile a schermo si autodistrugge */

            /* Code to destroy bullets out of the game field */
            if (body != null && (
                    (centerX + diagonal < GameWorld.CONST_OUT_OF_SCREEN_LEFT)
                            || (centerX - diagonal > GameWorld.CONST_OUT_OF_SCREEN_RIGHT)
                            || (centerY + diagonal < GameWorld.CONST_OUT_OF_SCREEN_DOWN)
                    ) && body.bodyType != BodyDef.BodyType.StaticBody
                    && !Fionda.justShootedBullet
                    )
                outOfGameField = true;
        }


        /* <SCHEDULE DRAW> */
        if (toDraw) {

            if (!destroyed) {
                RenderScheduler.scheduleToDrawBitmap(centerX, centerY, centerX, centerY,
                        images[indexImages], -angle, null, drawPriority,
                        diagonal);
            }

            // Counts drawn frames for the current expression; on reaching its threshold it moves
            // to the next expression and wraps to 0 after the last one.
            expressionIndex++;
            if (expressionIndex >= expressionsTimeThresholds[currExpression]) {
                currExpression++;
                if (currExpression >= expressionsTimeThresholds.length)
                    currExpression = 0;
                expressionIndex = 0;
            }

            if (!destroyed) {
                RenderScheduler.scheduleToDrawBitmap(centerX, centerY, centerX, centerY,
                        imagesExpressions[currExpression][indexImages], -angle, null, drawPriority,
                        diagonal);
            }

        }
        /* </SCHEDULE DRAW> */


        /* fai scomparire proiettile distrutto (controllando velocita di scivolo e abilitandolo
        * al suo scompaggio dalla fionda e dalla memoria */
        if (isShot) {

            if (body != null) {


                // A frozen arrow is static and has zero velocity, so it is kept out of the rest
                // check and its counter is reset.
                boolean toAnalyze = true;
                if (this instanceof ArrowBullet && arrowEnabled) {
                    toAnalyze = false;
                    frameAfterDestructionCounter = 0;
                }

                if (toAnalyze) {
                    final Vector2 vel = body.upLinearVelocity;

                    // The bullet counts as resting when both velocity components are strictly
                    // inside the sleep thresholds; any frame outside them resets the counter.
                    if (vel.x < GameWorld.SLEEP_VEL_THRESHOLD_X && vel.x > -GameWorld.SLEEP_VEL_THRESHOLD_X &&
                            vel.y < GameWorld.SLEEP_VEL_THRESHOLD_Y && vel.y > -GameWorld.SLEEP_VEL_THRESHOLD_Y) {
                        frameAfterDestructionCounter++;
                        // After more than 60 consecutive resting frames, the bullet is flagged for
                        // destruction and an impact cloud is added at its position.
                        if (frameAfterDestructionCounter > 60) {
                            toBeDestroyed = true;
                            CloudImpactDrawer.addNewImpact(centerX, centerY, angle, this, this);
                        }
                    } else
                        frameAfterDestructionCounter = 0;
                }
            }

            // Same cloud stepping as in scheduleDraw; each call that runs it moves the burst one
            // frame forward.
            if (explEnabled && startSpeed > 0) startSpeed--;
            else if (explEnabled && indexExplodeImages < cloudExplosion.length) {

                RenderScheduler.scheduleToDrawBitmap(pointX, pointY, pointX, pointY,
                        cloudExplosion[indexExplodeImages], 0, null, Constants.PRIORITY_CLOUDS_EFFECT_WORLD_OBJECT,
                        diagonal);
                indexExplodeImages++;
            }

            if (arrowEnabled) {
                MyImage arrowImageToDraw = imagesArrow_left[indexImages];
                if (orientation == 0)
                    arrowImageToDraw = imagesArrow_right[indexImages];
                RenderScheduler.scheduleToDrawBitmap(centerX + arrowImageToDraw.halfWidth, centerY, centerX, centerY,
                        arrowImageToDraw, -angle, null, Constants.PRIORITY_CLOUDS_EFFECT_WORLD_OBJECT,
                        diagonal);
            }

            // Cancels the frozen stage on a hit, as in update().
            if (hit && body != null) {
                body.setType(BodyDef.BodyType.DynamicBody);
                body.setAwake(true);
                effectNumber = 2;
                arrowEnabled = false;
            }

            // Keeps the spinning bullet registered with the slingshot until it is launched or
            // cancelled.
            if (arrowEnabled && this.body != null) {
                Fionda.addBulletHasFocus(this);
            }

        }
    }
}

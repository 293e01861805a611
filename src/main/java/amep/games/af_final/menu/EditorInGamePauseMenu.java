package amep.games.af_final.menu;

import amep.games.af_final.R;
import amep.games.af_final.UserProfile;
import amep.games.af_final.infoinit.FontsInfo;
import amep.games.af_final.infoinit.Music;
import amep.games.af_final.infoinit.ScreenInfo;
import amep.games.af_final.menu.editormenu.EditorInfo;
import amep.games.af_final.menu.editormenu.EditorMenu;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class EditorInGamePauseMenu {

    /* Pause menu high graphics objects */
    private LinearLayout restartButton;
    private LinearLayout quitButton;
    private LinearLayout soundButton;
    private LinearLayout resumeButton;
    private LinearLayout nextButton;
    private LinearLayout prevButton;
    private LinearLayout helpButton;
    private LinearLayout menuMessage;

    /* Level Message views, editable via show() */
    private TextView titleView;
    private TextView msgView;
    private LinearLayout toUploadLL;


    /** Creates the Central Menu Template, with empty TextViews and a to-upload empty Linear Layout.
     * Set the actions that can be taken on button pression.  Any listener can be null, in which
     * case its button is hidden.
     *
     * @param context current context
     * @param restart can be null
     * @param resume can be null
     * @param prev can be null
     * @param next can be null
     * @param quit can be null
     * @param help can be null
     */
    public void set(final Context context,
                    final View.OnClickListener restart,
                    final View.OnClickListener resume,
                    final View.OnClickListener prev,
                    final View.OnClickListener next,
                    final View.OnClickListener quit ,
                    final View.OnClickListener help) {

        // The buttons are sized from half the screen width divided by eight. For example, an 800
        // px wide screen gives width 400 and widthButton 50.
        int width = (int) (ScreenInfo.DEVICE_SCREEN_WIDTH/2.0f);
        int widthButton = (width)/8;
        // A null listener builds the button but leaves it INVISIBLE rather than GONE, so its cell
        // keeps its size and the grid stays aligned.
        restartButton = getButton(context,R.drawable.my_button_try_again,restart, widthButton);
        resumeButton = getButton(context,R.drawable.my_button_play,resume, widthButton);
        prevButton = getButton(context,R.drawable.my_button_prev,prev, widthButton);
        nextButton = getButton(context,R.drawable.my_button_next,next, widthButton);
        quitButton = getButton(context,R.drawable.my_button_quit,quit, widthButton);
        helpButton = getButton(context,R.drawable.my_button_help,help, widthButton);
        // The sound button needs no listener argument because its click handler toggles the stored
        // sound state itself.
        soundButton = getSoundButton(context, widthButton);

        // This must run before getMenu(), which adds menuMessage into the centre cell. It also
        // creates titleView, msgView and toUploadLL, which show() needs, so set() has to be called
        // before show().
        menuMessage = createMenuMsg(context);
        menuMessage.setGravity(Gravity.CENTER);

        //create the container
        LinearLayout mainContainer = new LinearLayout(context);

        LinearLayout popupMenuContainer = new LinearLayout(context);
        popupMenuContainer.setGravity(Gravity.CENTER);
        // getMenu() reads the button fields assigned above, so it must come after them.
        popupMenuContainer.addView(getMenu(context));
        mainContainer.addView(popupMenuContainer);
        popupMenuContainer.setBackgroundResource(R.drawable.backtrans_nextbullet);

        LinearLayout backgroundContainer = new LinearLayout(context);
        backgroundContainer.setMinimumWidth((int)(ScreenInfo.DEVICE_SCREEN_WIDTH));
        backgroundContainer.setMinimumHeight((int)(ScreenInfo.DEVICE_SCREEN_HEIGHT*0.75f));
        backgroundContainer.setBackgroundResource(R.drawable.backtrans);
        // Each call to set() appends new containers to the shared MyMenu roots. Earlier children
        // are not removed here.
        MyMenu.root_center_ingame_menu_background.addView(backgroundContainer);
        MyMenu.root_center_editoringameplay_menu.addView(mainContainer);
    }


    /** Returns a Linear Layout consisting of the whole menu
     *
     * @param context  current context
     * @return a Linear Layout consisting of the whole menu
     */
    public LinearLayout getMenu(Context context) {

        // The row heights take 10%, 50% and 40% of the screen height, which adds up to the full
        // height. Row 1 holds no views and only pushes the other rows down.
        int heightRow1 = (int)(ScreenInfo.DEVICE_SCREEN_HEIGHT*0.10f);
        int heightRow2 = (int)(ScreenInfo.DEVICE_SCREEN_HEIGHT*0.50f);
        int heightRow3 = (int)(ScreenInfo.DEVICE_SCREEN_HEIGHT*0.40f);

        // The columns take 25%, 50% and 25% of the screen width, so the side columns are equal and
        // the message stays centred.
        int WidthColumn1 = (int)(ScreenInfo.DEVICE_SCREEN_WIDTH*0.25f);
        int WidthColumn2 = (int)(ScreenInfo.DEVICE_SCREEN_WIDTH*0.50f);
        int WidthColumn3 = (int)(ScreenInfo.DEVICE_SCREEN_WIDTH*0.25f);

        //create the container
        LinearLayout menuContainer = new LinearLayout(context);
        menuContainer.setOrientation(LinearLayout.VERTICAL);
        menuContainer.setMinimumHeight((int)(ScreenInfo.DEVICE_SCREEN_HEIGHT));
        menuContainer.setMinimumWidth((int)(ScreenInfo.DEVICE_SCREEN_WIDTH));
        //now create the rows
        LinearLayout row1 = new LinearLayout(context);
        row1.setOrientation(LinearLayout.HORIZONTAL);
        row1.setGravity(Gravity.CENTER);
        LinearLayout row2  = new LinearLayout(context);
        row2.setOrientation(LinearLayout.HORIZONTAL);
        row2.setGravity(Gravity.CENTER);
        LinearLayout row3  = new LinearLayout(context);
        row3.setOrientation(LinearLayout.HORIZONTAL);
        row3.setGravity(Gravity.CENTER);
        row1.setMinimumHeight(heightRow1);
        row1.setLayoutParams((new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)));

        //Now we have the rows, let's define the columns parts
        //The row 2
        LinearLayout cell1 = new LinearLayout(context);
        cell1.setGravity(Gravity.CENTER);
        cell1.setMinimumHeight(heightRow2);
        cell1.setMinimumWidth(WidthColumn1);
        LinearLayout prevLL = new LinearLayout(context); prevLL.setMinimumWidth(WidthColumn1);
        // Right gravity keeps prev against the centre column, mirroring next, which uses left
        // gravity.
        prevLL.setGravity(Gravity.RIGHT); prevLL.addView(prevButton); cell1.addView(prevLL);
        row2.addView(cell1);

        LinearLayout cell2 = new LinearLayout(context); cell2.setGravity(Gravity.CENTER);
        cell2.setMinimumHeight(heightRow2); cell2.setMinimumWidth(WidthColumn2);
        // The message sits in a ScrollView so long text scrolls inside the 50% cell instead of
        // stretching the row.
        ScrollView cell2Scroll = new ScrollView(context);
        LinearLayout menuMessageLL = new LinearLayout(context); menuMessageLL.setGravity(Gravity.CENTER);
        menuMessageLL.addView(menuMessage); cell2Scroll.addView(menuMessageLL); cell2.addView(cell2Scroll);
        row2.addView(cell2);

        LinearLayout cell3  = new LinearLayout(context);
        cell3.setGravity(Gravity.CENTER);
        cell3.setMinimumHeight(heightRow2);
        cell3.setMinimumWidth(WidthColumn3);
        LinearLayout nextLL = new LinearLayout(context); nextLL.setMinimumWidth(WidthColumn3);
        nextLL.setGravity(Gravity.LEFT); nextLL.addView(nextButton); cell3.addView(nextLL);
        row2.addView(cell3);


        //The row 3
        LinearLayout cell4  = new LinearLayout(context);
        cell4.setGravity(Gravity.TOP);
        cell4.setMinimumHeight(heightRow3);
        cell4.setMinimumWidth(WidthColumn1);
        LinearLayout helpLL = new LinearLayout(context); helpLL.setMinimumWidth(WidthColumn1);
        helpLL.setGravity(Gravity.RIGHT); helpLL.addView(helpButton); cell4.addView(helpLL);
        row3.addView(cell4);

        LinearLayout cell5  = new LinearLayout(context);
        cell5.setGravity(Gravity.TOP);
        cell5.setMinimumHeight(heightRow3);
        cell5.setMinimumWidth(WidthColumn2);
        LinearLayout soundResumeRetryLL = new LinearLayout(context); soundResumeRetryLL.setGravity(Gravity.CENTER);
        soundResumeRetryLL.setMinimumWidth(WidthColumn2);
        soundResumeRetryLL.setOrientation(LinearLayout.HORIZONTAL);
        soundResumeRetryLL.addView(soundButton);
        // The spacer is 5 units scaled by SCREEN_RATIO_WIDTH, so the gap grows with the screen
        // width.
        soundResumeRetryLL.addView(getEmptySpaceVertical(context,(int)(5*ScreenInfo.SCREEN_RATIO_WIDTH)));
        soundResumeRetryLL.addView(resumeButton);
        soundResumeRetryLL.addView(getEmptySpaceVertical(context,(int)(5*ScreenInfo.SCREEN_RATIO_WIDTH)));
        soundResumeRetryLL.addView(restartButton);
        cell5.addView(soundResumeRetryLL);
        row3.addView(cell5);


        LinearLayout cell6  = new LinearLayout(context);
        cell6.setGravity(Gravity.TOP);
        cell6.setMinimumHeight(heightRow3);
        cell6.setMinimumWidth(WidthColumn3);
        LinearLayout quitLL = new LinearLayout(context); quitLL.setMinimumWidth(WidthColumn3);
        quitLL.setGravity(Gravity.LEFT); quitLL.addView(quitButton); cell6.addView(quitLL);
        row3.addView(cell6);

        //Now let's add the rows to the container
        menuContainer.addView(row1); menuContainer.addView(row2); menuContainer.addView(row3);
        return menuContainer;
    }


    /** Show the Level Menu on screen, and set all editable stuff defined here.
     *
     * @param context                       current context
     * @param setPrevVisible                show prev button if true
     * @param setNextVisible                show next button if true
     * @param setResumeVisible              show resumeButton if true
     * @param setUploadVisible              show uploadButton if true
     * @param titleText                     the title
     * @param msgText                    the text describing the state
     */
    public void show(final Context context, final boolean setPrevVisible, final boolean setNextVisible,
                     final boolean setResumeVisible, final boolean setUploadVisible,
                     String titleText, String msgText) {

        // Visibility is set on the wrapping layout, not the inner button. A button hidden in set()
        // because its listener was null stays hidden even when this passes true. INVISIBLE keeps
        // the space so the other buttons do not shift.
        if (setPrevVisible) { prevButton.setVisibility(View.VISIBLE); }
        else { prevButton.setVisibility(View.INVISIBLE); }
        if (setNextVisible) { nextButton.setVisibility(View.VISIBLE); }
        else { nextButton.setVisibility(View.INVISIBLE); }

        if (setResumeVisible) { resumeButton.setVisibility(View.VISIBLE); }
        else { resumeButton.setVisibility(View.INVISIBLE); }

        // add Upload now button
        toUploadLL.removeAllViews();
        if (setUploadVisible) {
            // A new button is built on each show() with this call's context captured in its
            // listener.
            Button uploadButton = new Button(context);
            String uploadText = context.getResources().getString(R.string.LevelInGame_UploadNow);
            uploadButton.setText(uploadText); uploadButton.setTextSize(18);
            uploadButton.setBackgroundResource(R.drawable.my_button_editor_accepted);
            uploadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //save level
                    EditorInfo.executeMenuSave();
                    //then upload it
                    EditorMenu.upload(context, EditorInfo.level);
                }
            });
            toUploadLL.addView(uploadButton);
        }

        //set views
        if (titleText == null) { titleText = ""; }
        if (msgText == null) { msgText = ""; }
        titleView.setText(titleText); msgView.setText(msgText);

        //show message and background
        MyMenu.root_center_editoringameplay_menu.setVisibility(View.VISIBLE);
        MyMenu.root_center_ingame_menu_background.setVisibility(View.VISIBLE);
        MyMenu.root_bottom.setVisibility(View.VISIBLE);
    }


    /** Hide the special Level Menu (Don't overwrite the existing stuff). */
    public void hide() {

        // GONE removes the views from layout. The texts, button visibilities and upload button
        // stay as set, and the next show() overwrites them.
        MyMenu.root_center_ingame_menu_background.setVisibility(View.GONE);
        MyMenu.root_center_editoringameplay_menu.setVisibility(View.GONE);
        MyMenu.root_bottom.setVisibility(View.GONE);
    }


    /** Creates the message container to display in the high menu (centered) graphics: an empty title,
     *  an empty message and an empty container for the upload button, all filled later by show().
     *
     * @param context the current context
     * @return the message container to display in the high menu graphics
     */
    private LinearLayout createMenuMsg(final Context context) {

        int width = (int)(ScreenInfo.DEVICE_SCREEN_WIDTH*0.5f);
        int height = (int)(ScreenInfo.DEVICE_SCREEN_HEIGHT*0.5f);

        //create the container
        LinearLayout menuMsgContainer = new LinearLayout(context);
        // The minimum width and height match the centre cell of getMenu(), at half the screen each
        // way.
        menuMsgContainer.setOrientation(LinearLayout.VERTICAL);
        menuMsgContainer.setGravity(Gravity.CENTER);
        menuMsgContainer.setMinimumWidth(width); menuMsgContainer.setMinimumHeight(height);

        //set texts
        titleView = new TextView(context); titleView.setText(""); titleView.setTextSize(20);
        titleView.setTextColor(context.getResources().getColor(R.color.Lightgreen));
        titleView.setGravity(Gravity.CENTER); titleView.setTypeface(FontsInfo.gameFont);
        // The message starts as a newline, so it takes one line of height before show() fills it.
        msgView = new TextView(context); msgView.setText("\n"); msgView.setTextSize(15);
        msgView.setTextColor(context.getResources().getColor(R.color.Lightgreen));
        msgView.setGravity(Gravity.CENTER);
        menuMsgContainer.addView(titleView); menuMsgContainer.addView(msgView);

        // This container stays empty until show() adds the upload button to it.
        toUploadLL = new LinearLayout(context); toUploadLL.setMinimumWidth(width);
        toUploadLL.setGravity(Gravity.CENTER); menuMsgContainer.addView(toUploadLL);

        //return it
        return menuMsgContainer;
    }

    /** this method returns a button used in the in-game user pause menu.
     *
     * @param context the current  context.
     * @param idResource the id of the resource representing the image to display in the button
     * @param l the onclick listener to set to this button's view. Use null to hide button
     * @param width the minimum width of the layout surrounding the button
     * @return returns a button used in the in-game user pause menu
     */
    private static LinearLayout getButton(Context context, int idResource,
                                          View.OnClickListener l,int width) {

        //create the button with the right onclick listener and size
        Button button = new Button(context);
        // The image is the button's background. The button has no text.
        button.setBackgroundResource(idResource);
        if (l != null) {
            button.setOnClickListener(l);
        } else {
            // The button stays clickable-free and invisible, but it still takes up layout space.
            button.setVisibility(View.INVISIBLE);
        }

        // The button is wrapped so the returned layout can be given a minimum width and have its
        // visibility switched as one unit.
        LinearLayout buttonContainer = new LinearLayout(context);
        buttonContainer.setGravity(Gravity.CENTER);
        buttonContainer.addView(button); buttonContainer.setMinimumWidth(width);
        return buttonContainer;
    }


    /**
     * this method returns a button toggling the sound on and off, showing the current sound state.
     *
     * @param context the current context
     * @param width the minimum width of the layout surrounding the button
     * @return returns the sound button wrapped in a linear layout
     */
    private static LinearLayout getSoundButton(final Context context, int width) {

        Button button = new Button(context);

        //check if the sound is enabled
        int soundState = UserProfile.getSoundEnabled();
        if(soundState == Music.MUSIC_ON){
            button.setBackgroundResource(R.drawable.sound_enabled);
        }else{
            button.setBackgroundResource(R.drawable.sound_disabled);
        }

        //set the button's click rule
        button.setOnClickListener(new View.OnClickListener() {
            // The state is read again on every click rather than captured, so a change made
            // elsewhere is honoured. The profile is updated first, then the audio, then the icon.
            @Override
            public void onClick(View v) {
                //enable/disable sound

                if(UserProfile.getSoundEnabled() == Music.MUSIC_ON){

                    //first disable music, then set the button
                    UserProfile.setSoundEnabled(false, true);
                    // Music follows the profile value set just above, so the two agree after each
                    // click.
                    Music.setSound(false);
                    v.setBackgroundResource(R.drawable.sound_disabled);
                }else{
                    //first enable music, then set the button
                    UserProfile.setSoundEnabled(true, true);
                    Music.setSound(true);
                    v.setBackgroundResource(R.drawable.sound_enabled);
                }
            }
        });

        LinearLayout buttonContainer = new LinearLayout(context);
        buttonContainer.setGravity(Gravity.CENTER);
        buttonContainer.addView(button); buttonContainer.setMinimumWidth(width);
        return buttonContainer;
    }

    /**
     * This is a private static method used to gain empty space width horizontally between linear layouts
     * to be set horizontally
     *
     * @param context current context
     * @param nbPixels the number of pixels horizontal (width) of the empty space to return
     * @return a linear layout filled with nothing but empty space horizontally
     */
    private static LinearLayout getEmptySpaceVertical(Context context, int nbPixels) {

        // Only a minimum width is set, so the layout adds horizontal gap without content.
        LinearLayout emptySpace = new LinearLayout(context);
        emptySpace.setMinimumWidth(nbPixels);
        return emptySpace;
    }
}

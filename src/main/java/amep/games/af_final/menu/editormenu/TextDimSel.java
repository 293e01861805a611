package amep.games.af_final.menu.editormenu;

import amep.games.af_final.Game;
import amep.games.af_final.infoinit.ScreenInfo;
import amep.games.af_final.input.InputObject;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Questa classe definisce e crea lo schema per la selezione di un valore
 * di testo in formato intero, disponendo dei tasti per incrementare e decrementare 
 * il valore in modo da modificarne il valore. Per il controllo del valore si può 
 * anche eseguire un click prolungato oppure cliccare ripetutamente i pulsanti per aumentare
 * o diminuire il valore
 *
 */
class TextDimSel {
	/**
	 * Value being edited, kept as a float but always shown truncated to int in the text field, so
	 * 12.9 displays as 12.
	 */
	public float currValue;
	public String pre;
	public Context c;
	
	public LinearLayout parent;
	public LinearLayout container;
	
	public Button plus;
	public Button minus;
	public TextView preString ;
	public EditText value ;
	
	/**
	 * Handler created in initialize() on the calling thread; the repeat threads post to it so that
	 * only that thread touches the EditText.
	 */
	public Handler hh;	
	/**
	 * Written by the touch listener and read by the repeat thread as the loop condition; it is not
	 * volatile.
	 */
	public boolean longClickStarted = false; // booleano che avvisa se si sta eseguendo un click frequente
	
	/**
	 * Costruttore che memorizza i parametri dello schema
	 * 
	 * @param c: contesto utilizzato per la realizzazione dello schema
	 * @param parent: LinearLayout contenitore di tutti gli elementi dello schema
	 * @param pre: prefisso che indica il tipo di parametro che si andrà a modificare
	 * @param currValue: valore attuale in float del parametro
	 * 
	 */
	public TextDimSel (Context c , LinearLayout parent , String pre , float currValue){
			
		this.pre = pre;
		this.currValue = currValue;
		this.parent = parent;
		this.c = c;
	}
	
	
	/**
	 * Inizializza le componenti della classe, e in particolare le componenti dello schema
	 */
	public void initialize() {
		LinearLayout bCenter = new LinearLayout(c);
		bCenter.setOrientation(LinearLayout.HORIZONTAL);
		
		container = new LinearLayout(c);
		container.setOrientation(LinearLayout.VERTICAL);
		container.addView(bCenter);
		// Vertical padding of 5 scaled by the screen height ratio, so the spacing follows the
		// device size.
		container.setPadding(0, (int)(5*ScreenInfo.SCREEN_RATIO_HEIGHT), 0, (int)(5*ScreenInfo.SCREEN_RATIO_HEIGHT));
		
		preString= new TextView(c);
		preString.setText(pre);
		preString.setWidth((int)ObjectModifier.WIDTH_PRE);
		preString.setTextSize(18.0f);
		
		value =new EditText(c);
		value.setInputType(InputType.TYPE_CLASS_NUMBER);
		// The cast truncates toward zero, so -2.7 shows as -2.
		value.setText(new StringBuilder().append((int)currValue).toString());
		
		value.setGravity(Gravity.CENTER);
		value.setWidth((int)ObjectModifier.WIDTH_VALUE);
		value.setHeight((int)ObjectModifier.HEIGHT_BUTTON);
		
		// Re-reads currValue each time it runs, so other code can change currValue and then send
		// an empty message to refresh the field.
		hh = new Handler() {
			public void handleMessage(Message m) {
				value.setText(new StringBuilder().append((int)currValue).toString());
			}
		};
		
		plus = new Button(c);
		plus.setText("+");
		plus.setTextSize(ObjectModifier.BUTTON_TEXT_SIZE);
		plus.setWidth((int)ObjectModifier.WIDTH_BUTTON);
		plus.setHeight((int)ObjectModifier.HEIGHT_BUTTON);
		
		plus.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						InputObject o = new InputObject();
						o.useEvent(event);
						
						// l'azione 5 ferma la ripetizione, l'azione 3 la avvia
						if(o.action == 5) {
							longClickStarted = false;
						}
						else if(o.action == 3) {
							longClickStarted = true;	
							// Each action 3 starts a new thread; a second start before a stop
							// leaves two threads sharing one flag and stepping the value together.
							new Thread() {
								public void run() {
									// Delay starts at 150 ms and drops by 5 each step down to a
									// floor of 10: 150, 145, ... 10, so a held press speeds up
									// after about 28 steps.
									int time = 150;
									while(longClickStarted) {
										// The first step happens at once, so a single tap still
										// adds 1.
										currValue++;
										
										// Only when both width and height selectors exist and only
										// the combined width-height mode is on are the two values
										// kept equal.
										if(ObjectModifier.heightMod!=null && 
											ObjectModifier.widthMod!=null && EditorInfo.enableWidthHeightModifier &&
											!EditorInfo.enableWidthModifier && !EditorInfo.enableHeightModifier ){
									
											// If this selector is not the height one, height
											// copies width; otherwise width copies height, so the
											// one being pressed leads.
											if(ObjectModifier.heightMod!=null && !TextDimSel.this.equals(ObjectModifier.heightMod)){
												ObjectModifier.heightMod.currValue=ObjectModifier.widthMod.currValue;
												Game.sendEmptyMessage(ObjectModifier.heightMod.hh);
											
											}else if (ObjectModifier.widthMod!=null && !TextDimSel.this.equals(ObjectModifier.widthMod)){
												ObjectModifier.widthMod.currValue = ObjectModifier.heightMod.currValue;
												Game.sendEmptyMessage(ObjectModifier.widthMod.hh);
											}
										}
										
										// Runs after the linking so the checked values include the
										// copied one; then every selector field is refreshed.
										ObjectModifier.checkValues();
										Game.sendEmptyMessage(hh);
										if(ObjectModifier.heightMod!=null && ObjectModifier.heightMod.hh!=null)
											Game.sendEmptyMessage(ObjectModifier.heightMod.hh);
										if(ObjectModifier.widthMod!=null && ObjectModifier.widthMod.hh!=null)
											Game.sendEmptyMessage(ObjectModifier.widthMod.hh);
										
										try {
											Thread.sleep(time);
											time = time - 5;
											if(time < 10) time = 10;
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
								}
							}.start();
						}
						// Consuming every event keeps the button from getting its usual click
						// handling.
						return true;
					}
				});
		
		minus = new Button(c);
		minus.setText("-");
		minus.setTextSize(ObjectModifier.BUTTON_TEXT_SIZE);
		minus.setWidth((int)ObjectModifier.WIDTH_BUTTON);
		minus.setHeight((int)ObjectModifier.HEIGHT_BUTTON);
		
		minus.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						InputObject o = new InputObject();
						o.useEvent(event);
						
						// l'azione 5 ferma la ripetizione, l'azione 3 la avvia
						if(o.action == 5) {
							longClickStarted = false;
						}
						else if(o.action == 3) {
							longClickStarted = true;
							new Thread() {
								public void run() {
									int time = 150;
									while(longClickStarted) {
										// Same stepping as the plus button, in the other
										// direction.
										currValue--;
										
										if(ObjectModifier.heightMod!=null && 
												ObjectModifier.widthMod!=null && EditorInfo.enableWidthHeightModifier &&
												!EditorInfo.enableWidthModifier && !EditorInfo.enableHeightModifier ){
										
												if(ObjectModifier.heightMod!=null && !TextDimSel.this.equals(ObjectModifier.heightMod)){
													ObjectModifier.heightMod.currValue=ObjectModifier.widthMod.currValue;
													Game.sendEmptyMessage(ObjectModifier.heightMod.hh);
												
												}else if (ObjectModifier.widthMod!=null && !TextDimSel.this.equals(ObjectModifier.widthMod)){
													ObjectModifier.widthMod.currValue = ObjectModifier.heightMod.currValue;
													Game.sendEmptyMessage(ObjectModifier.widthMod.hh);
												}
											}
											
										ObjectModifier.checkValues();
										Game.sendEmptyMessage(hh);
										if(ObjectModifier.heightMod!=null && ObjectModifier.heightMod.hh!=null)
											Game.sendEmptyMessage(ObjectModifier.heightMod.hh);
										if(ObjectModifier.widthMod!=null && ObjectModifier.widthMod.hh!=null)
											Game.sendEmptyMessage(ObjectModifier.widthMod.hh);
										
										try {
											Thread.sleep(time);
											time = time - 5;
											if(time < 10) time = 10;
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
								}
							}.start();
						}
						return true;
					}
				});
		
		bCenter.addView(preString);
		bCenter.addView(minus);
		bCenter.addView(value);
		bCenter.addView(plus);
		bCenter.setMinimumHeight((int)ObjectModifier.HEIGHT_BUTTON);
		// The whole row is attached to the parent given in the constructor; calling this twice
		// adds a second row.
		parent.addView(container);
	}
	
}

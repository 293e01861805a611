package amep.games.af_final.menu.editormenu;

/**
 * Classe che rappresenta un oggetto di 'undo'
 * che viene memorizzato nello stack di undo();
 * dato che necessita anche della scala e delle
 * traslazioni associate al movimento ma non delle dimensioni
 * e degli angoli, è bene creare una nuova classe e 
 * non utilizzare un oggetto di tipo GameObject, in modo da
 * ottenere un oggetto più leggero
 */
public class UndoObject{
	/**
	 * Level layout captured as a string, restored as a whole on undo.
	 */
	public String levelRecords; //Stringa delle coordinate assolute
	/**
	 * -1000 marks that no object position was stored, as with the create and delete constructor.
	 */
	public float objSelectedX = -1000;
	public float objSelectedY = -1000;
	/**
	 * View scale and translation are saved too, so undo also brings back the camera state.
	 */
	public float scale;
	public float xTrans;
	public float yTrans;
	
	/**
	 * Costruttore utilizzato per la creazione e la 
	 * cancellazione, casi in cui non c'è bisogno di 
	 * mettere le coordinate dell'oggetto interessato.
	 */
	public UndoObject(String levelRecord, float scale,float xTrans, float yTrans ) {
		this.levelRecords = levelRecord;
		this.scale = scale;
		this.xTrans = xTrans;
		this.yTrans = yTrans;
	}
	
	/**
	 * Costruttore utilizzato per 
	 * lo spostamento dell'oggetto, nel caso di 
	 * creazione e cancellazione invece vi sarà 
	 * il primo costruttore. 
	 * Al seguente oggetto bisogna passare anche 
	 * le coordinate in modo da recuperare
	 * l'ultima posizione dell'oggetto.
	 */
	public UndoObject(String levelRecord, float x,float y, float scale,float xTrans, float yTrans ) {
		this.levelRecords = levelRecord;
		this.objSelectedX = x;
		this.objSelectedY = y;
		this.scale = scale;
		this.xTrans = xTrans;
		this.yTrans = yTrans;
	}

}

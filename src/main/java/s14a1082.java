/*
 * Runs a JavaFX timing game: the player presses start, waits for what feels like the target number
 * of seconds, presses stop, and gets a verdict on how close the elapsed time was. start builds the
 * menu bar, two control buttons, an image and a status label, and registers two handlers. The mode
 * menu handler sets targetSeconds, and the help item opens a version window. The button handler
 * stamps System.currentTimeMillis into the start and end fields, swaps the image and which button
 * is enabled, and on stop passes the elapsed whole seconds to timeprocessing through result and
 * flag.
 */
import javafx.application.Application;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.control.Button;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.stage.Stage;

public class s14a1082 extends Application{

	//メニュー名称設定
	private String menu[]={"aaa"};
	private String id[]={ "pass" };
	/**
	 * Despite the names, start is stamped at the latest click and end just after the previous one,
	 * so start - end is the elapsed milliseconds when stop is pressed.
	 */
	private long start;
	private long end;
	private String copy;


	private String message;

	//目標計測時間の設定
	private double[] targetDurations = {5.0, 10.0, 30.0};
	/**
	 * Target seconds the verdict compares against; defaults to 5, matching the initial label text,
	 * and changed only through the mode menu.
	 */
	private int targetSeconds=5;
	private Label []labels;

	//ボタン設定
	private Button []buttons = new Button[2];

	//終了→タイマーストップを認識。
		private int flag=0;

	//経過時間格納変数
		private long result=0;

	//画像
	private ImageView imageView;
	private Image []images;

	//キャンバス・カラオブジェクト
	Canvas canvas = new Canvas(600,600);
	GraphicsContext gc = canvas.getGraphicsContext2D();

	//バージョンビュー
	Stage versionStage = new Stage();

	@Override
	public void start(Stage primaryStage) throws Exception {
		ContextMenu contextMenu = new ContextMenu();
		MenuItem []menus = new MenuItem[menu.length];

		for(int i=0;i<menu.length;i++) {
			menus[i] = new MenuItem(menu[i]);
			// id is indexed in parallel with menu, so it must have at least as many entries as
			// menu.
			menus[i].setId(id[i]);
		}



	//5,10,30秒設定
		String[] modeNames= { "5秒", "10秒", "30秒" };
		// These ids are the exact strings the mode handler's switch matches on; an id added here
		// without a matching case leaves targetSeconds unchanged.
		String[] modeIds= { "5", "10" ,"30"};

	//Playボタン
		String playNames[] = {"バージョン"};
		String playIds[] ={"play"};
	//画像名称
		String[] imagename= { "img.png","img2.png","img3.png"};

	//アイコン名称
		String []iconName= { "icon_5.png", "icon_10.png","icon_30.png","icon.png" };



	//制御ボタン名称
		String []buttonname= { "スタート", "ストップ" };
		String []buttonid= { "start", "stop" };

	//mode(5,10,30秒ボタン)
		MenuBar mb = new MenuBar();
		Menu mode = new Menu("モード");
		Menu play = new Menu("ヘルプ");

	//オブジェクトの生成・設定
		MenuItem[] modeItems = new MenuItem[modeNames.length];
		for (int i = 0; i < modeItems.length; i ++) {
			modeItems[i] = new MenuItem(modeNames[i]);
			modeItems[i].setId(modeIds[i]);
			// Only the first three icons are used, one per mode item in order.
			modeItems[i].setGraphic(new ImageView(iconName[i]));
		}
	//Playボタンの制御
		MenuItem[] playItems = new MenuItem[playNames.length];
		for (int i = 0; i < playItems.length; i ++) {
			playItems[i] = new MenuItem(playNames[i]);
			playItems[i].setId(playIds[i]);
		}
	//ボタンの生成・設定
		for (int i = 0; i < buttons.length; i ++) {
			buttons[i]  = new Button(buttonname[i]);
			buttons[i].setId(buttonid[i]);
		}
		// Only start is clickable at first, so a stop can't be measured before any start timestamp
		// exists.
		buttons[0].setDisable(false);
		buttons[1].setDisable(true);

	//画像の読み込み
		images = new Image [imagename.length];
		for (int i = 0; i < imagename.length; i ++) {
			images[i] = new Image(imagename[i]);
		}
		imageView = new ImageView();
		imageView.setImage(images[0]);

	//ラベル(文字)設定
		labels = new Label[1];
		labels[0] = new Label("目標は5秒です" + "\n>" +  " スタートボタンで開始だよ");
		labels[0].setFont(new Font(20));

	//オブクジェクト()表示の設定
		contextMenu.getItems().add(menus[0]);

		ObservableList<Menu> lMenu = mb.getMenus();
		lMenu.add(mode);
		lMenu.add(play);

		ObservableList<MenuItem> lMenu2 = mode.getItems();
		for (int i = 0; i < modeItems.length; i ++)
			lMenu2.add(modeItems[i]);

		ObservableList<MenuItem> lMenu3 = play.getItems();
		for (int i = 0; i < playItems.length; i ++)
			lMenu3.add(playItems[i]);

	//ボタンにイベントリスナーを登録
		MyEventHandler mh = new MyEventHandler ();
		// Item actions are caught on the parent Menu, since a MenuItem's ActionEvent passes
		// through its parent menu, so one handler serves every item and tells them apart by id.
		mode.addEventHandler(ActionEvent.ANY, mh);
		play.addEventHandler(ActionEvent.ANY, mh);

		MyEventHandler2 mh2 = new MyEventHandler2();
		for (int i = 0; i < buttons.length; i ++)
			buttons[i].addEventHandler(ActionEvent.ANY , mh2);

	//画像・ラベル用パネルの作成・登録
		FlowPane[] fp = new FlowPane[1];
		for (int i = 0; i < fp.length; i ++)
			fp[i] = new FlowPane();
		ObservableList<Node> lFp = fp[0].getChildren();
		lFp.add(imageView);
		lFp.add(labels[0]);

	//制御ボタン用パネルの作成・登録
		HBox hBox = new HBox();
		ObservableList<Node> lHbox = hBox.getChildren();
		hBox.setSpacing(10);
		hBox.setAlignment(Pos.CENTER);
		lHbox.addAll(buttons);

	//梱包とおまけ
		VBox root = new VBox();
		ObservableList<Node> lRoot = root.getChildren();
		lRoot.addAll(mb);	//メニューバー

		lRoot.addAll(hBox);	//ボタン
		lRoot.addAll(fp);	//画像
		root.setSpacing(20);
		root.setBackground(null);
		Scene scene = new Scene (root);	//背景色
		scene.setFill(Color.LEMONCHIFFON);
		primaryStage.setScene(scene);

		primaryStage.setTitle("時間感覚計測アプリ");
		// The window icon reuses the third image, also shown in the version tooltip.
		primaryStage.getIcons().add(images[2]);
		primaryStage.setWidth(400);
		primaryStage.setHeight(300);
		primaryStage.setResizable(false);
		primaryStage.show();




	}

	//計測中の表示
	void kei() {

		labels[0].setText("計測中．．．"); //計測開始時に表示
	}

	//処理後の時間を表示・クイズの結果を判定
	void timeprocessing() {

		// result holds whole seconds only, and the millisecond remainder refines the verdict
		// below. Example: target 5, elapsed 4700 ms gives result 4, s = 1, remainder 700, so the
		// second branch applies.
		long s=targetSeconds-result;	//判定用(目標時間　－　経過時間＝0か大きい数値ならクイズで処理

		if(flag==1)
		{
			// Only an exact 5000 ms on a 5 s target counts as perfect; 5300 ms (s = 0, remainder
			// 300) and 4700 ms land in the close branch, while 4200 ms and 5600 ms land in the
			// next one.
			if(s==0 && (start -end)%1000==0) {
				message = "＞ちょうどぴったりやん！すごかね！！！"; //完璧
			}
			else if ((s==1 && (start -end)%1000>=500)||(s==0 && (start -end)%1000<500)) {
				message = "＞おしかぁ～！";	//惜しい

			}else if((s==1 && (start -end)%1000<500)||(s==0 && (start -end)%1000>=500)) {
				message = "＞すこしばい！";	//少し違う
			}
			else if(s==2) {
				message = "＞もうちょいやね";	//状況判定　おしい
			}
			else if (s==3) {
				message="＞ちょっと早かね";	//状況判定　早い
			}
			else if (s>=4) {
				message="＞早過ぎたい";	//状況判定　はやすぎ
			}
			else if (s==-1) {
				message ="＞少し過ぎたばい";	//状況判定 遅い
			}
			else if (s==-2) {
				message="＞がまだして";	//状況判定　おそい
			}
			else if (s<=-3) {
				message="＞寝ちゃだめばい";	//状況判定　超おそい
			}else {
				message="＞バグ発見ばい";
			}

			// Resetting flag means a later call without a new stop keeps the previous message.
			flag=0;	//終了→タイマーストップを認識。
		}

		// The remainder is zero-padded to three digits, so 5040 ms shows as 5.040 rather than
		// 5.40.
		labels[0].setText("目標は" + targetSeconds + "秒です" + "\n" +
				  "計測時間" + (start-end)/1000 + "." + String.format("%03d", (start-end)%1000) + "秒" + "\n" +
				  message);
	}

	//遊んでくれてありがとうあるよっと。
	void joy() {
		// A fresh ImageView is needed because a node can have only one parent, and the main window
		// already shows imageView.
		ImageView imageView = new ImageView(images[2]);
		Tooltip tt = new Tooltip("遊んでくれてありがとうございます");
		tt.setGraphic(imageView);
		tt.setFont(new Font(15));
		tt.setContentDisplay(ContentDisplay.TOP);

		Label []label = new Label[3];
		label[0] = new Label ("時間感覚計測アプリ");
		label[1] = new Label ("Version 1.00");
		label[2] = new Label ("(C) 2017 Example Author");
		label[2].setTooltip(tt);
		label[2].setBackground(new Background(new BackgroundFill(Color.LIGHTGRAY, null, null)));


		for (int i = 0; i < label.length; i ++) {
			label[i].setAlignment(Pos.TOP_CENTER);
			label[i].setPrefSize(250, 40);
		}

		VBox v = new VBox ();
		ObservableList<Node> lVbox = v.getChildren();
		lVbox.add(label[0]);
		lVbox.add(label[1]);
		lVbox.add(label[2]);
		v.setPadding(new Insets (20));
		v.setSpacing(10);
		Scene scene = new Scene(v);
		// The same versionStage gets a new scene on every call, so repeated menu use reuses one
		// window instead of opening more.
		versionStage.setScene(scene);

		versionStage.setTitle("バージョン情報");
		versionStage.setWidth(250);
		versionStage.setHeight(144);
		versionStage.setResizable(false);
		versionStage.show();


	}



	private class MyEventHandler implements EventHandler<ActionEvent> {

		@Override
		public void handle(ActionEvent event) {
			// Every item in both menus is a MenuItem, which is why the target can be cast
			// directly.
			MenuItem source = (MenuItem) event.getTarget();
			if(source.getId() == "play")
				joy();
			else {
				// The ids come from modeIds in start ("5", "10", "30").
				switch(source.getId()) {
				case "5":
					targetSeconds = 5;
					break;
				case "10":
					targetSeconds = 10;
					break;
				case "30":
					targetSeconds = 30;
					break;
				}
				// The label is rewritten even for an id that matches no case, showing the
				// unchanged target.
				labels[0].setText("目標を" + targetSeconds + "秒に変更したばい");
			}

		}

	}


	private class MyEventHandler2 implements EventHandler<ActionEvent>{

		@Override
		public void handle(ActionEvent event) {
			// The lines below first put the UI into the running state on any click; the stop
			// branch then reverses them.
			Button source = (Button)event.getTarget();
				buttons[0].setDisable(true);
				buttons[1].setDisable(false);
				imageView.setImage(images[1]);
				copy="start";

			if(source.getId()=="stop") {
				buttons[0].setDisable(false);
				buttons[1].setDisable(true);
				imageView.setImage(images[0]);
				copy="stop";

			}
			// copy records which state the click left, so the measuring text shows only after a
			// start.
			if(copy=="start"){
				kei();
			}

			// Stamped before the stop check so start - end covers the span since the previous
			// click.
			start=System.currentTimeMillis();
			if(source.getId()=="stop") {
				flag=1;
				// Integer division drops the milliseconds, e.g. 4700 ms becomes 4.
				result=((start-end)/1000);
				timeprocessing();
			}
			// Taken after timeprocessing, so a start click sets the baseline the next stop
			// measures from.
			end=System.currentTimeMillis();


		}

	}

	public static void main(String[] args) {

		Application.launch(args);
	}

}

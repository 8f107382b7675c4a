/*
 * Drives the stopwatch window through TestFX: before each test a primary stage is registered and
 * the application is started on it, and after each test both are torn down. Tests click menus and
 * the start and stop buttons, then read the label and image that sit directly inside a FlowPane.
 * The verdict test skips real timing: it writes private fields by reflection and calls
 * timeprocessing on the FX thread, then reads the message's third line.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.Set;
import java.util.stream.Collectors;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.layout.FlowPane;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.testfx.api.FxRobot;
import org.testfx.api.FxToolkit;

/** Each test launches the program through Application.start, as main does, and works its real controls. */
class s14a1082Test extends FxRobot {

	/**
	 * Replaced before every test, so no window state carries over between tests.
	 */
	private Stage stage;
	private s14a1082 app;

	@BeforeEach
	void launch() throws Exception {
		stage = FxToolkit.registerPrimaryStage();
		// setupApplication runs start on the registered stage, and the cast lets the verdict test
		// call timeprocessing directly.
		app = (s14a1082) FxToolkit.setupApplication(s14a1082.class);
	}

	@AfterEach
	void close() throws Exception {
		// The application is cleaned up before its stages are closed, leaving nothing open for the
		// next test's lookups.
		FxToolkit.cleanupApplication(app);
		FxToolkit.cleanupStages();
	}

	private Node inFlowPane(Class<? extends Node> type) {
		// query returns the first match, so the helpers assume only one node of the given type
		// sits directly in a FlowPane.
		return lookup((Node n) -> type.isInstance(n) && n.getParent() instanceof FlowPane).query();
	}

	private String message() {
		return ((Label) inFlowPane(Label.class)).getText();
	}

	private String imageName() {
		String url = ((ImageView) inFlowPane(ImageView.class)).getImage().getUrl();
		// Keeps the text after the last slash, so a URL ending in /img2.png gives img2.png; a URL
		// with no slash gives -1 + 1 = 0 and is returned whole.
		return url.substring(url.lastIndexOf('/') + 1);
	}

	private boolean disabled(String id) {
		return lookup(id).queryAs(Button.class).isDisabled();
	}

	@Test
	void startShowsMainWindow() {
		assertTrue(stage.isShowing());
		assertEquals("時間感覚計測アプリ", stage.getTitle());
		assertFalse(disabled("#start"));
		assertTrue(disabled("#stop"));
		assertEquals("目標は5秒です\n> スタートボタンで開始だよ", message());
	}

	@Test
	void modeMenuChangesTarget() {
		clickOn("モード").clickOn("10秒");
		assertEquals("目標を10秒に変更したばい", message());
		clickOn("#start").clickOn("#stop");
		assertTrue(message().startsWith("目標は10秒です\n"), message());
	}

	@Test
	void startBeginsMeasuring() {
		clickOn("#start");
		assertTrue(disabled("#start"));
		assertFalse(disabled("#stop"));
		assertEquals("img2.png", imageName());
		assertEquals("計測中．．．", message());
	}

	@Test
	void stopShowsMeasuredTimeAndVerdict() {
		clickOn("#start");
		// Waiting 300 ms makes the measured time at least 0.3 seconds, which is the lower bound
		// checked below.
		sleep(300);
		clickOn("#stop");
		String[] lines = message().split("\n");
		assertEquals(3, lines.length, message());
		assertEquals("目標は5秒です", lines[0]);
		assertTrue(lines[1].matches("計測時間\\d+\\.\\d{3}秒"), lines[1]);
		// Strips every character except digits and dots, so a time line showing 0.312 parses to
		// 0.312.
		double seconds = Double.parseDouble(lines[1].replaceAll("[^0-9.]", ""));
		assertTrue(seconds >= 0.3 && seconds < 60, lines[1]);
		assertTrue(lines[2].startsWith("＞"), lines[2]);
		assertFalse(disabled("#start"));
		assertTrue(disabled("#stop"));
		assertEquals("img.png", imageName());
	}

	@Test
	void versionMenuOpensVersionWindow() {
		clickOn("ヘルプ").clickOn("バージョン");
		Window version = window("バージョン情報");
		assertTrue(version.isShowing());
		Set<Label> labels = from(version.getScene().getRoot()).lookup(".label").queryAllAs(Label.class);
		// Comparing as sets ignores label order and would hide duplicate texts.
		assertEquals(Set.of("時間感覚計測アプリ", "Version 1.00", "(C) 2017 Example Author"),
				labels.stream().map(Label::getText).collect(Collectors.toSet()));
		assertTrue(labels.stream().anyMatch(l -> l.getTooltip() != null
				&& l.getTooltip().getText().equals("遊んでくれてありがとうございます")));
	}

	/** Sets the fields as the stop handler does for the given elapsed time, then asks for the verdict. */
	private String verdictAfter(long elapsedMillis) throws Exception {
		set("end", 0L);
		set("start", elapsedMillis);
		set("result", elapsedMillis / 1000);
		set("flag", 1);
		// The fields get end 0, start equal to the elapsed milliseconds and result equal to the
		// whole seconds, so 4730 gives result 4; interact runs the call on the FX thread because
		// it updates the label.
		interact(app::timeprocessing);
		// Index 2 is the verdict line; fewer than three lines throws
		// ArrayIndexOutOfBoundsException.
		return message().split("\n")[2];
	}

	private void set(String name, Object value) throws Exception {
		Field field = s14a1082.class.getDeclaredField(name);
		// Needed because the fields are private; getDeclaredField only finds fields declared on
		// the class itself.
		field.setAccessible(true);
		// The value arrives boxed, so its wrapper must convert to the field's type or set throws
		// IllegalArgumentException.
		field.set(app, value);
	}

	@Test
	void verdictRulesForTargetOfFiveSeconds() throws Exception {
		// Cases move outward from exactly 5000 ms, pairing early and late times such as 4730 and
		// 5200 in the same band.
		assertEquals("＞ちょうどぴったりやん！すごかね！！！", verdictAfter(5000));
		assertEquals("＞おしかぁ～！", verdictAfter(4730));
		assertEquals("＞おしかぁ～！", verdictAfter(5200));
		assertEquals("＞すこしばい！", verdictAfter(4200));
		assertEquals("＞すこしばい！", verdictAfter(5700));
		assertEquals("＞もうちょいやね", verdictAfter(3500));
		assertEquals("＞ちょっと早かね", verdictAfter(2500));
		assertEquals("＞早過ぎたい", verdictAfter(1000));
		assertEquals("＞少し過ぎたばい", verdictAfter(6000));
		assertEquals("＞がまだして", verdictAfter(7000));
		assertEquals("＞寝ちゃだめばい", verdictAfter(8000));

		// A later call without a stop keeps the last verdict.
		set("start", 5000L);
		set("result", 5L);
		interact(app::timeprocessing);
		// The time line reflects the new start and result, while the third line is still the 8000
		// ms verdict.
		assertEquals("目標は5秒です\n計測時間5.000秒\n＞寝ちゃだめばい", message());
	}
}

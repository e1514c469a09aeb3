// Stand-in for the app's own money server, which can't be had: a small working replacement on a loopback
// port. It decrypts each POST body with the AES key of utils/EncryptHelper, reads its "type" and answers
// JSON computed from its own accounts (kept per device_uuid, in memory). The task list and the exchange
// kinds come from tasks.json and exchange.json beside this file.
package moneyserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoneyServer {
	private static final byte[] KEY = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
	private static final double FIRST_LOGIN_REWARD = 1.00;
	private static final double SIGNIN_REWARD = 0.10;

	private static class Account {
		String id;
		String deviceUuid;
		String parentId = "-1";
		boolean registered;
		boolean refreshRom;
		double moneyLeft;
		double moneyTotal;
		String signinDay;
		JSONArray accountHistory = new JSONArray();
		JSONArray withdrawHistory = new JSONArray();
	}

	private final HttpServer http;
	private final Map<String, Account> accounts = new LinkedHashMap<>();
	private int nextId = 10001;
	private int score = 230;

	private MoneyServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public static MoneyServer start(int port) throws IOException {
		return new MoneyServer(port);
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public void stop() {
		http.stop(0);
	}

	public synchronized void setScore(int score) {
		this.score = score;
	}

	public synchronized float moneyLeft(String deviceUuid) {
		Account a = accounts.get(deviceUuid);
		return a == null ? 0f : (float) a.moneyLeft;
	}

	public synchronized void addMoney(String deviceUuid, float amount) {
		Account a = accounts.get(deviceUuid);
		if (a == null) {
			a = newAccount(deviceUuid, "-1");
		}
		credit(a, amount, "任务奖励", "task");
	}

	public static void main(String[] args) throws IOException {
		int port = 8765;
		int score = 230;
		for (int i = 0; i + 1 < args.length; i += 2) {
			if ("--port".equals(args[i])) {
				port = Integer.parseInt(args[i + 1]);
			} else if ("--score".equals(args[i])) {
				score = Integer.parseInt(args[i + 1]);
			}
		}
		MoneyServer server = start(port);
		server.setScore(score);
		System.out.println("MoneyServer listening on " + server.url() + " (score " + score + ")");
	}

	private void handle(HttpExchange exchange) throws IOException {
		String answer;
		try {
			byte[] body = readAll(exchange.getRequestBody());
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
			JSONObject request = new JSONObject(new String(cipher.doFinal(body), StandardCharsets.UTF_8));
			answer = answer(request).toString();
		} catch (Exception e) {
			answer = "{\"succ\":0}";
		}
		byte[] out = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, out.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(out);
		}
	}

	private synchronized JSONObject answer(JSONObject request) throws Exception {
		String type = request.optString("type");
		String device = request.optString("device_uuid", null);
		Account account = device == null ? null : accounts.get(device);
		JSONObject answer = new JSONObject().put("succ", 1);
		switch (type) {
		case "get_score":
			return answer.put("score", score);
		case "init":
			double reward = 0;
			if (account == null) {
				account = newAccount(device, request.optString("parent_id", "-1"));
			}
			if (account.registered) {
				// the app asks to register again only when its local data is gone: a refreshed ROM
				account.refreshRom = true;
			} else {
				account.registered = true;
				reward = FIRST_LOGIN_REWARD;
				credit(account, reward, "首次注册登陆奖励", "first_login");
			}
			return answer.put("data", new JSONObject().put("money_left", reward));
		case "get_user_info":
			return account == null ? answer.put("succ", 0) : userInfo(account, answer);
		case "get_config":
			answer.put("task_list", new JSONArray(dataFile("tasks.json")));
			return answer.put("best_user", bestUsers());
		case "get_exchange_config":
			return answer.put("exchange", new JSONArray(dataFile("exchange.json")));
		case "convert_money":
			double money = Double.parseDouble(String.valueOf(request.opt("money")));
			if (account == null || money <= 0 || money > account.moneyLeft + 1e-6) {
				return answer.put("succ", 0);
			}
			String withdrawType = request.optString("withdraw_type");
			String title = "qq".equals(withdrawType) ? "Q币兑换"
					: "mobile".equals(withdrawType) ? "话费充值" : "支付宝提现";
			account.moneyLeft = round(account.moneyLeft - money);
			history(account, title, "-", money, JSONObject.NULL, JSONObject.NULL, "withdraw_" + withdrawType);
			account.withdrawHistory.put(new JSONObject().put("title", title).put("money", money(money))
					.put("submit_date", now()).put("status", 0).put("withdraw_type", withdrawType));
			return answer;
		case "signin":
			String today = now().substring(0, 10);
			if (account == null || today.equals(account.signinDay)) {
				return answer.put("succ", 0);
			}
			account.signinDay = today;
			credit(account, SIGNIN_REWARD, "锁屏奖励", "signin");
			return answer;
		default:
			return answer.put("succ", 0);
		}
	}

	private JSONObject userInfo(Account a, JSONObject answer) throws JSONException {
		answer.put("user_info", new JSONObject().put("id", a.id).put("device_id", a.deviceUuid)
				.put("money_left", money(a.moneyLeft)).put("money_total", money(a.moneyTotal))
				.put("refresh_rom_user", a.refreshRom ? 1 : 0));
		answer.put("money_info", new JSONObject().put("account_history", a.accountHistory)
				.put("withdraw_history", a.withdrawHistory));
		List<Account> lv1 = children(a);
		List<Account> lv2 = new ArrayList<>();
		for (Account child : lv1) {
			lv2.addAll(children(child));
		}
		double lv1Money = income(lv1);
		double lv2Money = income(lv2);
		return answer.put("children_summary", new JSONObject()
				.put("lv_users_count", lv1.size() + lv2.size()).put("lv_sum_money", money(lv1Money + lv2Money))
				.put("lv1_users_count", lv1.size()).put("lv1_sum_money", money(lv1Money))
				.put("lv2_users_count", lv2.size()).put("lv2_sum_money", money(lv2Money)));
	}

	/** The three accounts with the most direct referrals, with their referrals' income. */
	private JSONObject bestUsers() throws JSONException {
		List<Account> ranked = new ArrayList<>(accounts.values());
		ranked.sort((x, y) -> children(y).size() - children(x).size());
		JSONObject best = new JSONObject();
		for (int i = 0; i < 3; i++) {
			List<Account> kids = i < ranked.size() ? children(ranked.get(i)) : new ArrayList<>();
			best.put("no" + (i + 1) + "_user", new JSONObject().put("children_count", kids.size())
					.put("children_income", money(income(kids))));
		}
		return best;
	}

	private List<Account> children(Account parent) {
		List<Account> kids = new ArrayList<>();
		for (Account a : accounts.values()) {
			if (parent.id.equals(a.parentId)) {
				kids.add(a);
			}
		}
		return kids;
	}

	private static double income(List<Account> list) {
		double sum = 0;
		for (Account a : list) {
			sum += a.moneyTotal;
		}
		return round(sum);
	}

	private Account newAccount(String device, String parentId) {
		Account a = new Account();
		a.id = String.valueOf(nextId++);
		a.deviceUuid = device;
		for (Account p : accounts.values()) {
			if (p.id.equals(parentId)) {
				a.parentId = parentId;
			}
		}
		accounts.put(device, a);
		return a;
	}

	private static void credit(Account a, double amount, String title, String transactionType) {
		a.moneyLeft = round(a.moneyLeft + amount);
		a.moneyTotal = round(a.moneyTotal + amount);
		try {
			history(a, title, "", amount, JSONObject.NULL, JSONObject.NULL, transactionType);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void history(Account a, String title, String sign, double amount, Object adPlatName,
			Object jsonInfo, String transactionType) throws JSONException {
		a.accountHistory.put(new JSONObject().put("title", title).put("date", now())
				.put("money_change", sign + money(amount))
				.put("money_left", money(a.moneyLeft)).put("ad_plat_name", adPlatName)
				.put("json_info", jsonInfo).put("transaction_type", transactionType));
	}

	private static String dataFile(String name) throws IOException {
		InputStream in = MoneyServer.class.getResourceAsStream(name);
		if (in != null) {
			try (InputStream stream = in) {
				return new String(readAll(stream), StandardCharsets.UTF_8);
			}
		}
		File file = new File(System.getProperty("user.dir"), "stubs/server/moneyserver/" + name);
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	private static String money(double value) {
		return String.format(Locale.US, "%.2f", value);
	}

	private static double round(double value) {
		return Math.round(value * 100) / 100.0;
	}
}

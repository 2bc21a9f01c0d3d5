/*
 * Static helpers that map game-mall JSON objects onto entity objects: topics, games in a short and
 * a detailed form, albums, nested game lists and news pages. Each field is read only when its key
 * is present and not null, so absent fields keep the entity defaults, and a type mismatch surfaces
 * as a JSONException for the caller. The list helpers return null rather than an empty list when
 * the input array is null or empty. parseAlbum reads its games through the detailed form, and
 * parseNewsPage builds each item with parseNewsItem.
 */
package com.evrovan.gamemall.dataprovider.request2;

import com.evrovan.gamemall.dataprovider.entity.Album;
import com.evrovan.gamemall.dataprovider.entity.Topic;
import com.evrovan.gamemall.dataprovider.entity.Feedback;
import com.evrovan.gamemall.dataprovider.entity.Game;
import com.evrovan.gamemall.dataprovider.entity.GameListPage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {

	/**
	 * 解析单个专题
	 * 
	 * @param obj
	 * @return
	 * @throws JSONException
	 */
	public static Topic parseTopic(JSONObject obj) throws JSONException {
		// Absent or null keys become "", so the Topic constructor never receives null for
		// these three fields.
		String name = obj.isNull("name") ? "" : obj.getString("name");
		String id = obj.isNull("id") ? "" : obj.getString("id");
		String img = obj.isNull("img") ? "" : obj.getString("img");

		// The constructor takes its arguments as id, name, img, which differs from the order the
		// keys are read above.
		return new Topic(id, name, img);
	}

	/**
	 * 解析游戏列表
	 * 
	 * @param arr
	 * @return
	 * @throws JSONException
	 */
	public static List<Game> parseGameList(JSONArray arr)
			throws JSONException {
		// Each element goes through parseGame, the short form; an element that is not an object
		// throws JSONException.
		if (arr != null && arr.length() > 0) {
			List<Game> _games = new ArrayList<Game>();
			for (int i = 0; i < arr.length(); i++) {
				_games.add(parseGame(arr.getJSONObject(i)));
			}
			return _games;
		}
		return null;
	}

	/**
	 * 解析专辑
	 * 
	 * @param gamegroupObj
	 * @return
	 * @throws JSONException
	 */
	public static Album parseAlbum(JSONObject gamegroupObj)
			throws JSONException {
		Album _gamegroup = new Album();

		// Album games go through parseGames, the detailed form, so an empty "games" array sets a
		// null game list rather than an empty one.
		if (!gamegroupObj.isNull("games")) {
			JSONArray gamesArray = gamegroupObj.getJSONArray("games");
			_gamegroup.setGames(parseGames(gamesArray));
		}
		if (!gamegroupObj.isNull("id")) {
			_gamegroup.setId(gamegroupObj.getString("id"));
		}
		if (!gamegroupObj.isNull("icon")) {
			_gamegroup.setIcon(gamegroupObj.getString("icon"));
		}
		if (!gamegroupObj.isNull("name")) {
			_gamegroup.setName(gamegroupObj.getString("name"));
		}
		return _gamegroup;

	}

	/**
	 * 解析多组游戏列表
	 * 
	 * @param arr
	 * @return
	 * @throws JSONException
	 */
	public static List<List<Game>> parseGameGroups(JSONArray arr)
			throws JSONException {
		// Each element must itself be a JSON array, or getJSONArray throws. An empty inner array
		// adds a null entry, because parseGameList returns null for it.
		if (arr != null && arr.length() > 0) {
			List<List<Game>> _gamegroups = new ArrayList<List<Game>>();
			for (int i = 0; i < arr.length(); i++) {
				JSONArray gamegroupArray = arr.getJSONArray(i);
				_gamegroups.add(parseGameList(gamegroupArray));
			}
			return _gamegroups;
		}
		return null;
	}

	/*
	 * 解析单个游戏
	 */
	public static Game parseGame(JSONObject obj) throws JSONException {
		// updateTime, link, version, cateId, developer, versionName and needUpdate are not read
		// here, so they keep the Game defaults.
		Game _game = new Game();

		if (!obj.isNull("icon")) {
			_game.setIcon(obj.getString("icon"));
		}
		if (!obj.isNull("package")) {
			_game.setPackageName(obj.getString("package"));
		}
		if (!obj.isNull("versionCode")) {
			_game.setVersionCode(obj.getString("versionCode"));
		}
		if (!obj.isNull("recommend")) {
			_game.setRecommend(obj.getString("recommend"));
		}
		if (!obj.isNull("desc")) {
			_game.setDescription(obj.getString("desc"));
		}
		if (!obj.isNull("downloadUrl")) {
			_game.setDownloadUrl(obj.getString("downloadUrl"));
		}
		if (!obj.isNull("size")) {
			_game.setSize(obj.getString("size"));
		}
		if (!obj.isNull("category")) {
			_game.setCategory(obj.getString("category"));
		}
		if (!obj.isNull("stars")) {
			// The value is read as text and then converted, so both 4.5 and "4.5" give 4.5f. Text
			// that is not a number throws NumberFormatException, which is not a JSONException.
			_game.setStars(Float.valueOf(obj.getString("stars")).floatValue());
		}
		if (!obj.isNull("name")) {
			_game.setName(obj.getString("name"));
		}
		if (!obj.isNull("gid")) {
			_game.setGid(obj.getString("gid"));
		}
		if (!obj.isNull("downloadTimes")) {
			_game.setDownloadTimes(obj.getString("downloadTimes"));
		}

		// An empty "tag" is skipped, so setTag is never called. Any other non-numeric text makes
		// parseInt throw NumberFormatException.
		if (!obj.isNull("tag") && !"".equals(obj.getString("tag"))) {
			_game.setTag(Integer.parseInt(obj.getString("tag")));
		}
		return _game;
	}

	/**
	 * Unlike parseGameList, each element goes through parseGameDetail, which also reads the update
	 * time, link, version, category id and developer.
	 */
	public static List<Game> parseGames(JSONArray arr) throws JSONException {
		if (arr != null && arr.length() > 0) {
			List<Game> _games = new ArrayList<Game>();
			for (int i = 0; i < arr.length(); i++) {
				_games.add(parseGameDetail(arr.getJSONObject(i)));
			}
			return _games;
		}

		return null;
	}

	/**
	 * needUpdate is the only field set in every case: it is false when the key is absent or null.
	 * getBoolean also accepts the strings "true" and "false", and any other value throws.
	 */
	public static Game parseGameDetail(JSONObject obj) throws JSONException {
		Game _game = new Game();

		if (!obj.isNull("icon")) {
			_game.setIcon(obj.getString("icon"));
		}
		if (!obj.isNull("desc")) {
			_game.setDescription(obj.getString("desc"));
		}
		if (!obj.isNull("updateTime")) {
			_game.setUpdateTime(obj.getString("updateTime"));
		}
		if (!obj.isNull("link")) {
			_game.setLink(obj.getString("link"));
		}
		if (!obj.isNull("downloadUrl")) {
			_game.setDownloadUrl(obj.getString("downloadUrl"));
		}
		if (!obj.isNull("size")) {
			_game.setSize(obj.getString("size"));
		}
		if (!obj.isNull("version")) {
			_game.setVersion(obj.getString("version"));
		}
		if (!obj.isNull("category")) {
			_game.setCategory(obj.getString("category"));
		}
		if (!obj.isNull("cateId")) {
			_game.setCateId(obj.getString("cateId"));
		}
		if (!obj.isNull("stars")) {
			// Same conversion as in parseGame: "3.5" and 3.5 both become 3.5f.
			_game.setStars(Float.parseFloat(obj.getString("stars")));
		}
		if (!obj.isNull("developer")) {
			_game.setDeveloper(obj.getString("developer"));
		}
		if (!obj.isNull("name")) {
			_game.setName(obj.getString("name"));
		}
		if (!obj.isNull("gid")) {
			_game.setGid(obj.getString("gid"));
		}
		if (!obj.isNull("downloadTimes")) {
			_game.setDownloadTimes(obj.getString("downloadTimes"));
		}
		if (!obj.isNull("needUpdate")) {
			_game.setNeedUpdate(obj.getBoolean("needUpdate"));
		} else {
			_game.setNeedUpdate(false);
		}
		if (!obj.isNull("package")) {
			_game.setPackageName(obj.getString("package"));
		}
		if (!obj.isNull("versionName")) {
			_game.setVersionName(obj.getString("versionName"));
		}
		if (!obj.isNull("versionCode")) {
			_game.setVersionCode(obj.getString("versionCode"));
		}

		return _game;
	}

	/**
	 * 解析单个资讯
	 * 
	 * @param obj
	 * @return
	 * @throws JSONException
	 */
	public static Feedback parseNewsItem(JSONObject obj) throws JSONException {
		Feedback _news = new Feedback();

		if (!obj.isNull("content")) {
			_news.setContent(obj.getString("content"));
		}
		if (!obj.isNull("id")) {
			// getInt accepts numbers and numeric strings, so both 12 and "12" give 12.
			_news.setId(Integer.valueOf(obj.getInt("id")));
		}
		if (!obj.isNull("title")) {
			_news.setTitle(obj.getString("title"));
		}
		if (!obj.isNull("gid")) {
			_news.setGid(obj.getString("gid"));
		}
		if (!obj.isNull("date")) {
			_news.setDate(obj.getString("date"));
		}
		return _news;
	}

	public static GameListPage parseNewsPage(JSONObject obj)
			throws JSONException {
		GameListPage _newspage = new GameListPage();
		if (!obj.isNull("news")) {
			JSONArray arr = obj.getJSONArray("news");
			// If "news" is empty, setNews is never called, so the page keeps its default list.
			if (arr != null && arr.length() > 0) {
				List<Feedback> _news = new ArrayList<Feedback>();
				for (int i = 0; i < arr.length(); i++) {
					_news.add(parseNewsItem(arr.getJSONObject(i)));
				}
				_newspage.setNews(_news);
			}
		}
		if (!obj.isNull("remains")) {
			// The total comes from the "remains" key, not from the number of parsed items; for
			// example, three news items with remains 40 give a total of 40.
			_newspage.setTotal(Integer.valueOf(obj.getInt("remains")));
		}
		return _newspage;
	}
}

// Part of the stand-in for the app's server (see StandInServer): each account's synced study data,
// a thrift SynData coded with the app's own TextUtil. An upload merges word data by word id (the
// later test wins; the uploaded stale ids are dropped) and keeps statistics by date id; a
// download hands back what the account holds, so a fresh install signed into it gets it back.
package server;

import com.dalvelix.pyrus.bean.sync.Statistics;
import com.dalvelix.pyrus.bean.sync.SynData;
import com.dalvelix.pyrus.bean.sync.WordData;
import com.dalvelix.pyrus.util.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

class Sync {

    private final StandInServer server;
    private final Map<Long, SynData> held = new HashMap<>();

    Sync(StandInServer server) {
        this.server = server;
    }

    Object upload(StandInServer.Request r) {
        Accounts.Account a = server.accounts.byToken(r.get("t"));
        SynData in = a == null || r.get("data") == null ? null : TextUtil.deserialize(r.get("data"));
        if (in == null) {
            return StandInServer.fail(a == null ? "token" : "data");
        }
        SynData old = held.get(a.id);
        Map<Long, WordData> words = new LinkedHashMap<>();
        Map<Long, Statistics> statistics = new TreeMap<>();
        if (old != null) {
            for (WordData w : old.getWordDataList()) {
                words.put(w.getWordId(), w);
            }
            for (Statistics s : old.getStatisticList()) {
                statistics.put(s.getDateId(), s);
            }
        }
        if (in.getDeleteWordIds() != null) {
            for (String id : in.getDeleteWordIds().split(",")) {
                if (id.trim().matches("\\d+")) {
                    words.remove(Long.parseLong(id.trim()));
                }
            }
        }
        if (in.getWordDataList() != null) {
            for (WordData w : in.getWordDataList()) {
                WordData kept = words.get(w.getWordId());
                if (kept == null || w.getLastTestTime() >= kept.getLastTestTime()) {
                    words.put(w.getWordId(), w);
                }
            }
        }
        if (in.getStatisticList() != null) {
            for (Statistics s : in.getStatisticList()) {
                statistics.put(s.getDateId(), s);
            }
        }
        SynData merged = in.deepCopy();
        merged.unsetDeleteWordIds();
        merged.setWordDataList(new ArrayList<>(words.values()));
        merged.setStatisticList(new ArrayList<>(statistics.values()));
        merged.setLastSyncTime(server.now());
        held.put(a.id, merged);
        return StandInServer.ok("time", merged.getLastSyncTime());
    }

    Object download(StandInServer.Request r) {
        Accounts.Account a = server.accounts.byToken(r.get("t"));
        if (a == null) {
            return StandInServer.fail("token");
        }
        SynData data = held.get(a.id);
        return StandInServer.ok("data", data == null ? "" : TextUtil.serialize(data));
    }
}

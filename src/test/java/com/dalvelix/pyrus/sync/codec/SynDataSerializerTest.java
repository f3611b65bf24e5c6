package com.dalvelix.pyrus.sync.codec;

import static org.junit.Assert.assertEquals;

import com.dalvelix.pyrus.bean.sync.Statistics;
import com.dalvelix.pyrus.bean.sync.SynData;
import com.dalvelix.pyrus.bean.sync.WordData;
import com.dalvelix.pyrus.util.TextUtil;

import java.util.Collections;

import org.junit.Test;

public class SynDataSerializerTest {

    @Test
    public void syncDataSurvivesTheTextForm() {
        SynData data = new SynData();
        WordData word = new WordData();
        word.setWordId(3);
        word.setFmTranslation(10);
        word.setHistoryCategoryId(",1111,");
        data.setWordDataList(Collections.singletonList(word));
        Statistics statistics = new Statistics();
        statistics.setDateId(20160713);
        statistics.setFm5(2);
        data.setStatisticList(Collections.singletonList(statistics));
        data.setLastSyncTime(42);

        assertEquals(data, TextUtil.deserialize(TextUtil.serialize(data)));
    }
}

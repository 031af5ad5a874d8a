package app.tracker;

import i6.n_2;
import i6.o_2;
import i6.s_2;

import java.util.Map;
import java.util.TreeMap;

public final class TreeMapDeserializer implements n_2<TreeMap<String, Object>> {
    public TreeMapDeserializer() {
    }

    @Override
    public final TreeMap<String, Object> a(o_2 element) throws s_2 {

        TreeMap<String, Object> map = new TreeMap<>();
        for (Object item : element.j().s.entrySet()) {
            Map.Entry entry = (Map.Entry) item;
            map.put((String) entry.getKey(), entry.getValue());
        }

        return map;
    }
}

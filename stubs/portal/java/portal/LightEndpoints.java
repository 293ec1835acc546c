package portal;

import com.google.gson.JsonObject;

/**
 * Stand-in for the portal's weather service (public-service.example jmportalts): weather_new.do
 * answers the weather of the city whose code is asked for (the "weather" data, by city code),
 * area_new.do the cities with their codes (the "areas" data). The light-app groups themselves
 * are columns, served by cates.do.
 */
final class LightEndpoints {
    private LightEndpoints() {
    }

    static void register(PortalServer s) {
        s.on("weather_new.do", request -> s.data.getAsJsonObject("weather").get(request.param("citycode")));
        s.on("area_new.do", request -> {
            JsonObject answer = new JsonObject();
            answer.add("areas", s.data.get("areas"));
            return answer;
        });
    }
}

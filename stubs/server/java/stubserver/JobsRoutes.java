// Part of the stub server, the stand-in for the app's backend, which can't be had (see StubServer).
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.object;

/**
 * The jobs part: the jobs of a country and the job web sites, searched and paged ten at a time
 * (the countries, with the number of their jobs, are UserRoutes' /api/countries).
 */
final class JobsRoutes {

    static void register(StubServer server) {
        // country_id 0 (or none) is every country; query and search must both be found in a job
        server.route("GET", "/api/jobs", request -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> job : jobsOf(server, request.param("country_id", "0")))
                if (StubServer.holds(job, request.param("query", ""), "title", "company", "details")
                        && StubServer.holds(job, request.param("search", ""), "title", "company", "details")) found.add(job);
            return object("status", 200L, "jobs", StubServer.page(found, request.intParam("page", 1), 10));
        });
        server.route("GET", "/api/job_websites", request -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> site : server.table("job_websites"))
                if (StubServer.holds(site, request.param("search", ""), "name", "details")) found.add(site);
            return object("status", 200L, "websites", StubServer.page(found, request.intParam("page", 1), 10));
        });
    }

    static List<Map<String, Object>> jobsOf(StubServer server, String countryId) {
        List<Map<String, Object>> jobs = new ArrayList<>();
        for (Map<String, Object> job : server.table("jobs"))
            if (countryId.equals("0") || String.valueOf(job.get("country_id")).equals(countryId)) jobs.add(job);
        return jobs;
    }
}

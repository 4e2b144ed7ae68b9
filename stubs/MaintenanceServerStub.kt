/*
 * STAND-IN for the maintenance server. The real server is not part of this project and can't be
 * had here, so this small replacement, written from RemoteApiService's calls alone, answers the
 * endpoints the app calls over plain HTTP on 127.0.0.1. Its state lives in memory, seeded at
 * start, and every answer is computed from it. It also publishes the update manifest
 * (stubs/update-manifest.json) at /updates/latest.json.
 *
 * Run alone:  mvn -q test-compile exec:java -Dexec.classpathScope=test
 *                 -Dexec.mainClass=stubs.MaintenanceServerStub -Dexec.args=8080
 */
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.util.UUID
import java.util.concurrent.Executors

class MaintenanceServerStub(port: Int = 0) {

    private class Refusal(val status: Int, message: String) : Exception(message)

    private class User(
        val id: Long,
        val username: String,
        var password: String,
        var fullName: String,
        var role: String,
        var permissions: JSONObject = defaultPermissions()
    )

    private class Installation(val id: Long, var fields: JSONObject)

    private class ChangeRequest(
        val id: Long,
        val requester: User,
        val type: String,
        val installationId: Long?,
        val fields: JSONObject,
        val createdAt: Long = System.currentTimeMillis(),
        var status: String = "PENDING"
    )

    private val users = mutableListOf<User>()
    private val installations = mutableListOf<Installation>()
    private val notes = HashMap<Pair<Long, Long>, String>()
    private val requests = mutableListOf<ChangeRequest>()
    private val tokens = HashMap<String, Long>()
    private var lastId = 0L

    /** The published update manifest; null publishes none (404). "{base}" stands for baseUrl. */
    @Volatile
    var updateManifest: String? = File(MANIFEST_FILE).takeIf { it.exists() }?.readText()

    /** Runs with each installation listing's query before it is answered, outside the lock. */
    @Volatile
    var beforeListing: (query: String) -> Unit = {}

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"
    val apiUrl: String get() = "$baseUrl/api"

    init {
        users += User(nextId(), "admin", "admin1234", "Claire Dubois", "ADMIN", defaultPermissions(autoApprove = true))
        users += User(nextId(), "tech", "tech1234", "Marc Lefèvre", "TECHNICIAN")
        seedInstallation("CH-001", "Chaufferie Mairie", "Nord", "1 place de la Mairie", "59000", "Lille", "Clé à l'accueil")
        seedInstallation("CL-014", "Climatisation Médiathèque", "Sud", "12 rue des Arts", "13001", "Marseille", "Badge gardien")
        seedInstallation("VM-203", "VMC Gymnase", "Est", "5 avenue du Stade", "67000", "Strasbourg", "")
        server.createContext("/") { exchange ->
            if (exchange.requestURI.rawPath.trimEnd('/') == "/api/installations") beforeListing(query(exchange, "query"))
            synchronized(this) { handle(exchange) }
        }
        // Calls are taken side by side, as a real server does, and answered one at a time.
        server.executor = Executors.newCachedThreadPool { Thread(it).apply { isDaemon = true } }
    }

    fun start(): MaintenanceServerStub = apply { server.start() }

    fun stop() = server.stop(0)

    private fun nextId() = ++lastId

    private fun seedInstallation(vararg values: String) {
        installations += Installation(nextId(), JSONObject().also { json ->
            GLOBAL_FIELDS.forEachIndexed { i, field -> json.put(field, values[i]) }
        })
    }

    private fun handle(exchange: HttpExchange) {
        val (status, body) = try {
            200 to route(exchange)
        } catch (refusal: Refusal) {
            refusal.status to JSONObject().put("message", refusal.message).toString()
        } catch (e: Exception) {
            400 to JSONObject().put("message", "Requête invalide : ${e.message}").toString()
        }
        val bytes = body.toByteArray(StandardCharsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun route(exchange: HttpExchange): String {
        val method = exchange.requestMethod
        val path = exchange.requestURI.rawPath.trimEnd('/')
        if (method == "GET" && path == "/updates/latest.json") {
            return updateManifest?.replace("{base}", baseUrl) ?: throw Refusal(404, "Aucune mise à jour publiée")
        }
        val parts = path.removePrefix("/api/").split("/")
        val body = exchange.requestBody.readBytes().toString(StandardCharsets.UTF_8)
            .let { if (it.isBlank()) JSONObject() else JSONObject(it) }
        if (method == "POST" && path == "/api/auth/login") return login(body)

        val caller = caller(exchange)
        val id = parts.getOrNull(1)?.toLongOrNull()
        return when {
            method == "GET" && parts == listOf("installations") ->
                listInstallations(caller, query(exchange, "query"), query(exchange, "sort")).toString()
            method == "POST" && parts == listOf("installations", "admin-upsert") -> {
                requireAdmin(caller)
                adminUpsert(body)
            }
            method == "GET" && parts.size == 2 && parts[0] == "installations" && id != null ->
                installationJson(findInstallation(id), caller).toString()
            method == "POST" && parts.size == 3 && parts[0] == "installations" && parts[2] == "personal-note" && id != null -> {
                findInstallation(id)
                notes[caller.id to id] = body.optString("personalNote", body.optString("note"))
                JSONObject().put("installationId", id).toString()
            }
            method == "POST" && parts == listOf("change-requests") -> submitChange(caller, body)
            method == "GET" && parts == listOf("change-requests", "pending") -> {
                requireAdmin(caller)
                pending()
            }
            method == "POST" && parts.size == 3 && parts[0] == "change-requests" && id != null -> {
                requireAdmin(caller)
                decide(id, parts[2])
            }
            parts[0] == "admin" -> {
                requireAdmin(caller)
                adminRoute(method, parts.drop(1), body)
            }
            else -> throw Refusal(404, "Ressource introuvable")
        }
    }

    private fun query(exchange: HttpExchange, name: String): String =
        exchange.requestURI.rawQuery.orEmpty().split("&")
            .map { it.split("=", limit = 2) }
            .firstOrNull { it[0] == name }
            ?.let { URLDecoder.decode(it.getOrElse(1) { "" }, "UTF-8") }
            .orEmpty()

    private fun login(body: JSONObject): String {
        val user = users.firstOrNull {
            it.username == body.optString("username") && it.password == body.optString("password")
        } ?: throw Refusal(401, "Identifiant ou mot de passe incorrect")
        val token = UUID.randomUUID().toString()
        tokens[token] = user.id
        val userJson = JSONObject()
            .put("id", user.id)
            .put("fullName", user.fullName)
            .put("role", user.role)
            .put("permissions", JSONObject(user.permissions.toString()))
        return JSONObject().put("token", token).put("user", userJson).toString()
    }

    private fun caller(exchange: HttpExchange): User {
        val token = exchange.requestHeaders.getFirst("Authorization").orEmpty().removePrefix("Bearer ")
        val userId = tokens[token] ?: throw Refusal(401, "Session invalide")
        return users.firstOrNull { it.id == userId } ?: throw Refusal(401, "Session invalide")
    }

    private fun requireAdmin(user: User) {
        if (user.role != "ADMIN") throw Refusal(403, "Réservé aux administrateurs")
    }

    private fun findInstallation(id: Long) =
        installations.firstOrNull { it.id == id } ?: throw Refusal(404, "Installation introuvable")

    private fun installationJson(installation: Installation, caller: User): JSONObject =
        JSONObject(installation.fields.toString())
            .put("id", installation.id)
            .put("personalNote", notes[caller.id to installation.id].orEmpty())

    private fun listInstallations(caller: User, query: String, sort: String): JSONArray {
        val sortField = when (sort) {
            "CODE" -> "code"
            "SECTOR" -> "sector"
            "CITY" -> "city"
            "POSTAL_CODE" -> "postalCode"
            else -> "name"
        }
        val text = query.trim()
        return JSONArray(installations
            .filter { item -> GLOBAL_FIELDS.any { item.fields.optString(it).contains(text, ignoreCase = true) } }
            .sortedBy { it.fields.optString(sortField).lowercase() }
            .map { installationJson(it, caller) })
    }

    private fun globalFields(body: JSONObject) = JSONObject().also { json ->
        GLOBAL_FIELDS.forEach { json.put(it, body.optString(it).trim()) }
    }

    private fun adminUpsert(body: JSONObject): String {
        val id = body.optLong("installationId")
        val installation = if (id > 0) {
            findInstallation(id).also { it.fields = globalFields(body) }
        } else {
            Installation(nextId(), globalFields(body)).also { installations += it }
        }
        return JSONObject().put("installationId", installation.id).toString()
    }

    private fun submitChange(caller: User, body: JSONObject): String {
        val type = body.optString("requestType")
        val installationId = body.optLong("installationId").takeIf { it > 0 }
        when (type) {
            "CREATE" -> Unit
            "UPDATE" -> findInstallation(installationId ?: throw Refusal(400, "installationId manquant"))
            else -> throw Refusal(400, "Type de demande inconnu: $type")
        }
        val request = ChangeRequest(nextId(), caller, type, installationId, globalFields(body))
        requests += request
        val autoApproved = caller.permissions.optBoolean("autoApproveGlobalChanges")
        val target = if (autoApproved) apply(request) else installationId
        return JSONObject()
            .put("requestId", request.id)
            .put("status", request.status)
            .put("autoApproved", autoApproved)
            .put("targetInstallationId", target)
            .toString()
    }

    /** Applies a request to the installations and returns the installation's id. */
    private fun apply(request: ChangeRequest): Long {
        val installation = if (request.type == "CREATE") {
            Installation(nextId(), request.fields).also { installations += it }
        } else {
            findInstallation(request.installationId!!).also { it.fields = request.fields }
        }
        request.status = "APPROVED"
        return installation.id
    }

    private fun pending(): String = JSONArray(requests.filter { it.status == "PENDING" }.map { request ->
        val current = request.installationId?.let { id -> installations.firstOrNull { it.id == id }?.fields }
        val shown = current ?: request.fields
        val summary = if (current == null) {
            "Création : ${request.fields.optString("code")} - ${request.fields.optString("name")}"
        } else {
            GLOBAL_FIELDS.filter { current.optString(it) != request.fields.optString(it) }
                .joinToString(", ") { "$it: ${current.optString(it)} -> ${request.fields.optString(it)}" }
        }
        JSONObject()
            .put("requestId", request.id)
            .put("requesterName", request.requester.fullName)
            .put("type", request.type)
            .put("targetInstallationCode", shown.optString("code"))
            .put("targetSector", shown.optString("sector"))
            .put("summary", summary)
            .put("createdAt", request.createdAt)
    }).toString()

    private fun decide(requestId: Long, decision: String): String {
        val request = requests.firstOrNull { it.id == requestId && it.status == "PENDING" }
            ?: throw Refusal(404, "Demande introuvable ou déjà traitée")
        when (decision) {
            "approve" -> apply(request)
            "reject" -> request.status = "REJECTED"
            else -> throw Refusal(404, "Ressource introuvable")
        }
        return JSONObject().put("requestId", request.id).put("status", request.status).toString()
    }

    private fun adminRoute(method: String, parts: List<String>, body: JSONObject): String {
        val user = parts.getOrNull(1)?.let { id ->
            users.firstOrNull { it.id == id.toLongOrNull() } ?: throw Refusal(404, "Utilisateur introuvable")
        }
        return when {
            method == "GET" && parts == listOf("user-permissions") -> JSONArray(users.map { userJson(it) }).toString()
            method == "POST" && parts.size == 2 && parts[0] == "user-permissions" -> {
                user!!.permissions = JSONObject()
                    .put("autoApproveGlobalChanges", body.optBoolean("autoApproveGlobalChanges"))
                    .put("editableFields", body.optJSONObject("editableFields") ?: JSONObject())
                userJson(user).toString()
            }
            method == "GET" && parts == listOf("users") -> JSONArray(users.map { userJson(it) }).toString()
            method == "POST" && parts == listOf("users") -> {
                val username = body.optString("username").trim()
                if (users.any { it.username == username }) throw Refusal(409, "Identifiant déjà utilisé : $username")
                val created = User(nextId(), username, body.optString("password"), body.optString("fullName"), body.optString("role"))
                users += created
                userJson(created).toString()
            }
            method == "POST" && parts.size == 2 && parts[0] == "users" -> {
                user!!.fullName = body.optString("fullName")
                user.role = body.optString("role")
                userJson(user).toString()
            }
            method == "POST" && parts.size == 3 && parts[0] == "users" && parts[2] == "password" -> {
                user!!.password = body.optString("password")
                userJson(user).toString()
            }
            method == "DELETE" && parts.size == 2 && parts[0] == "users" -> {
                users.remove(user!!)
                tokens.values.removeAll { it == user.id }
                JSONObject().put("userId", user.id).toString()
            }
            else -> throw Refusal(404, "Ressource introuvable")
        }
    }

    private fun userJson(user: User): JSONObject = JSONObject()
        .put("userId", user.id)
        .put("username", user.username)
        .put("fullName", user.fullName)
        .put("role", user.role)
        .put("permissions", JSONObject(user.permissions.toString()))

    companion object {
        const val MANIFEST_FILE = "stubs/update-manifest.json"
        private val GLOBAL_FIELDS = listOf("code", "name", "sector", "address", "postalCode", "city", "accessInfo")
        private val EDITABLE_FIELDS = GLOBAL_FIELDS + "personalNote"

        private fun defaultPermissions(autoApprove: Boolean = false): JSONObject = JSONObject()
            .put("autoApproveGlobalChanges", autoApprove)
            .put("editableFields", JSONObject().also { json -> EDITABLE_FIELDS.forEach { json.put(it, true) } })

        @JvmStatic
        fun main(args: Array<String>) {
            val stub = MaintenanceServerStub(args.firstOrNull()?.toInt() ?: 8080).start()
            println("Maintenance server stub: API at ${stub.apiUrl}, update manifest at ${stub.baseUrl}/updates/latest.json")
        }
    }
}

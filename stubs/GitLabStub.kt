/*
 * A stand-in for the GitLab REST API (v4), since GitLab can't be had on this machine. It is written
 * from the calls this program makes, not from GitLab, and serves only those routes, for one project
 * whatever id the path carries: the tags are those of a local git repository, while uploads and
 * releases are kept in memory. Every request must carry the PRIVATE-TOKEN it was started with.
 *
 * Start (after `mvn -B package`), with PRIVATE_TOKEN set:
 *     java -cp target/test-classes:target/back-end-1.0.jar stubs.GitLabStubKt PORT REPOSITORY
 */
package stubs

import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder
import java.security.SecureRandom
import java.time.Instant

fun main(args: Array<String>) {
    val server = GitLabStub(File(args[1]), System.getenv("PRIVATE_TOKEN")!!).start(args[0].toInt())
    println("GitLab stand-in for ${args[1]} at http://127.0.0.1:${server.address.port}/api/v4")
}

class GitLabStub(private val repository: File, private val token: String) {
    private class LinkBody(val name: String?, val url: String?)
    private class AssetsBody(val links: List<LinkBody>?)
    private class ReleaseBody(
        val name: String?,
        @SerializedName("tag_name") val tagName: String?,
        val description: String?,
        val assets: AssetsBody?
    )
    private class Release(val name: String, val description: String, val createdAt: String) {
        val links = mutableListOf<Map<String, Any>>()
    }

    private val gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
    private val random = SecureRandom()
    /** Uploads by their secret: the file's name and bytes. */
    private val uploads = mutableMapOf<String, Pair<String, ByteArray>>()
    private val releases = mutableMapOf<String, Release>()
    private var lastLinkId = 0

    fun start(port: Int): HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
        createContext("/") { exchange -> exchange.use { handle(it) } }
        start()
    }

    private fun handle(exchange: HttpExchange) {
        // Only the PRIVATE-TOKEN header is read, while GitLab also takes the token as a Bearer
        // Authorization header or a private_token parameter.
        if (exchange.requestHeaders.getFirst("PRIVATE-TOKEN") != token)
            return exchange.reply(401, mapOf("message" to "401 Unauthorized"))
        val method = exchange.requestMethod
        val path = exchange.requestURI.rawPath
        val host = "http://${exchange.requestHeaders.getFirst("Host")}"
        val download = Regex("/uploads/([0-9a-f]{32})/([^/]+)$").find(path)
        if (method == "GET" && download != null)
            return download(exchange, download.groupValues[1], decode(download.groupValues[2]))
        // Segments are split on the raw path, so an encoded "/" stays inside its tag name.
        val route = Regex("/projects/[^/]+/(.*)$").find(path)?.groupValues?.get(1)
            ?.trimEnd('/')?.split('/')?.map(::decode) ?: emptyList()
        val tagIndex = if (route.firstOrNull() == "repository") 2 else 1
        val tag = route.getOrNull(tagIndex) ?: ""
        val shape = route.mapIndexed { i, segment -> if (i == tagIndex || i == 4) "*" else segment }
        when ("$method ${shape.joinToString("/")}") {
            "POST uploads" -> upload(exchange)
            "GET repository/tags/*" -> exchange.reply(200, tagJson(tag) ?: return notFound(exchange))
            "DELETE repository/tags/*" -> deleteTag(exchange, tag)
            "POST releases" -> createRelease(exchange, host)
            "GET releases/*", "DELETE releases/*" -> {
                val release = releases[tag] ?: return notFound(exchange)
                if (method == "DELETE") releases.remove(tag)
                exchange.reply(200, releaseJson(tag, release, host))
            }
            "POST releases/*/assets/links" -> {
                val release = releases[tag] ?: return notFound(exchange)
                addLink(exchange, release, gson.fromJson(body(exchange), LinkBody::class.java), host)
            }
            "DELETE releases/*/assets/links/*" -> {
                val links = releases[tag]?.links ?: return notFound(exchange)
                val link = links.find { it["id"].toString() == route[4] } ?: return notFound(exchange)
                links.remove(link)
                exchange.reply(200, link)
            }
            else -> notFound(exchange)
        }
    }

    private fun upload(exchange: HttpExchange) {
        val boundary = exchange.requestHeaders.getFirst("Content-Type")?.substringAfter("boundary=", "")?.trim('"')
        // Latin-1 maps each byte to one char and back, so the file's bytes come through unchanged.
        val parts = String(exchange.requestBody.readBytes(), Charsets.ISO_8859_1).split("--$boundary")
        val part = parts.find { Regex("""\bname="file"""").containsMatchIn(it.substringBefore("\r\n\r\n")) }
        val fileName = part?.let { Regex("filename=\"([^\"]*)\"").find(it.substringBefore("\r\n\r\n")) }
        if (boundary.isNullOrEmpty() || part == null || fileName == null)
            return exchange.reply(400, mapOf("message" to "400 Bad request - file is missing"))
        val name = String(fileName.groupValues[1].toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8)
        val bytes = part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
        val secret = ByteArray(16).also(random::nextBytes).joinToString("") { "%02x".format(it) }
        uploads[secret] = name to bytes
        val url = "/uploads/$secret/${URLEncoder.encode(name, "UTF-8").replace("+", "%20")}"
        // The markdown is always a plain link, while GitLab writes an image link, with a leading
        // "!", for image files.
        exchange.reply(201, mapOf("alt" to name, "url" to url, "markdown" to "[$name]($url)"))
    }

    private fun download(exchange: HttpExchange, secret: String, name: String) {
        val (_, bytes) = uploads[secret]?.takeIf { it.first == name } ?: return notFound(exchange)
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    /** The id of the commit the tag points to, or null where there is no such tag. */
    private fun target(name: String): String? = git("rev-parse", "--verify", "--quiet", "refs/tags/$name^{commit}")?.trim()

    private fun tagJson(name: String): Map<String, Any?>? {
        val ref = "refs/tags/$name"
        val target = target(name) ?: return null
        val annotated = git("cat-file", "-t", ref)?.trim() == "tag"
        return mapOf(
            "name" to name,
            "message" to if (annotated) git("for-each-ref", "--format=%(contents)", ref)?.trimEnd() else null,
            "target" to target,
            "release" to releases[name]?.let { mapOf("tag_name" to name, "description" to it.description) }
        )
    }

    private fun deleteTag(exchange: HttpExchange, name: String) {
        if (target(name) == null || git("tag", "-d", name) == null) return notFound(exchange)
        releases.remove(name)
        exchange.reply(204)
    }

    private fun createRelease(exchange: HttpExchange, host: String) {
        val post = gson.fromJson(body(exchange), ReleaseBody::class.java)
        val tag = post?.tagName ?: return exchange.reply(400, mapOf("message" to "tag_name is missing"))
        // A missing tag always gives 404 and any ref in the body is ignored, while GitLab creates
        // the tag from ref when one is given.
        if (target(tag) == null) return notFound(exchange)
        if (tag in releases) return exchange.reply(409, mapOf("message" to "Release already exists"))
        val release = Release(post.name ?: tag, post.description ?: "", Instant.now().toString())
        post.assets?.links.orEmpty().forEach { release.links += newLink(it, host) ?: return badLink(exchange) }
        releases[tag] = release
        exchange.reply(201, releaseJson(tag, release, host))
    }

    private fun addLink(exchange: HttpExchange, release: Release, post: LinkBody?, host: String) {
        val link = post?.let { newLink(it, host) } ?: return badLink(exchange)
        release.links += link
        exchange.reply(201, link)
    }

    private fun newLink(post: LinkBody, host: String): Map<String, Any>? {
        val name = post.name ?: return null
        val url = post.url ?: return null
        return mapOf("id" to ++lastLinkId, "name" to name, "url" to url, "external" to !url.startsWith("$host/"))
    }

    private fun releaseJson(tag: String, release: Release, host: String): Map<String, Any?> {
        // description_html only escapes the text and wraps it in a paragraph, while GitLab renders
        // the description as Markdown. The assets likewise list no source archives and count only
        // the links, while GitLab lists its generated archives and counts them in.
        val description = release.description
        return mapOf(
            "tag_name" to tag,
            "name" to release.name,
            "description" to description,
            "description_html" to "<p>${description.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")}</p>",
            "created_at" to release.createdAt,
            // The one user this stand-in knows: whoever holds the token.
            "author" to mapOf("id" to 1, "name" to "Token holder", "username" to "token-holder",
                "state" to "active", "avatar_url" to "", "web_url" to "$host/token-holder"),
            "commit" to commitJson(target(tag)!!),
            "assets" to mapOf("count" to release.links.size, "sources" to emptyList<Any>(), "links" to release.links)
        )
    }

    private fun commitJson(id: String): Map<String, Any> {
        val keys = listOf("id", "short_id", "title", "created_at", "parent_ids", "author_name", "author_email",
            "authored_date", "committer_name", "committer_email", "committed_date")
        val lines = git("show", "-s", "--format=%H%n%h%n%s%n%cI%n%P%n%an%n%ae%n%aI%n%cn%n%ce%n%cI%n%B", id)!!.lines()
        return keys.zip(lines).toMap() + mapOf(
            "parent_ids" to lines[4].split(' ').filter(String::isNotEmpty),
            "message" to lines.drop(keys.size).joinToString("\n").trimEnd()
        )
    }

    /** Runs git in the repository: its output, or null where it fails. */
    private fun git(vararg args: String): String? {
        val process = ProcessBuilder("git", *args).directory(repository)
            .redirectError(ProcessBuilder.Redirect.DISCARD).start()
        val output = process.inputStream.bufferedReader().readText()
        return output.takeIf { process.waitFor() == 0 }
    }

    private fun body(exchange: HttpExchange) = exchange.requestBody.readBytes().toString(Charsets.UTF_8)

    private fun decode(segment: String): String = URLDecoder.decode(segment, "UTF-8")

    private fun notFound(exchange: HttpExchange) = exchange.reply(404, mapOf("message" to "404 Not found"))

    private fun badLink(exchange: HttpExchange) = exchange.reply(400, mapOf("message" to "name and url are required"))

    private fun HttpExchange.reply(code: Int, body: Any? = null) {
        val bytes = body?.let { gson.toJson(it).toByteArray() }
        if (bytes == null) return sendResponseHeaders(code, -1)
        responseHeaders.add("Content-Type", "application/json")
        sendResponseHeaders(code, bytes.size.toLong())
        responseBody.write(bytes)
    }
}

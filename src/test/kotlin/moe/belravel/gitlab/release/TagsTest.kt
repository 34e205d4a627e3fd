/*
 * Checks that Tags reads an annotated tag with its message, commit and release, and that deleting
 * the tag removes it from the git repository and from later lookups.
 */
package moe.belravel.gitlab.release

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull

class TagsTest {
    @Test
    fun `reads a tag with its release, then deletes it from the repository`() {
        val tag = TestGitLab.tag("tags/one")
        Releases.create(tag = tag, name = "Tags", description = "Described", links = emptyList())

        val model = Tags.getOrNull(tag)!!
        // tag() writes the message "Tag name" and tags HEAD, the one commit.
        assertEquals(listOf(tag, "Tag $tag", TestGitLab.git("rev-parse", "HEAD").trim()),
            listOf(model.name, model.message, model.target))
        assertEquals(tag to "Described", model.release!!.tagName to model.release!!.description)

        Tags.delete(tag)
        assertEquals("", TestGitLab.git("tag", "-l", tag))
        assertNull(Tags.getOrNull(tag))
    }
}

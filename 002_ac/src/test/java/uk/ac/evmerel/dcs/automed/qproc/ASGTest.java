/*
 * Checks that ASG parses IQL text, from a string or a file, and prints it back in its own spacing:
 * each atom is followed by a space, brace tuples are shown in parentheses and numbers are shown as
 * doubles. The tests also cover the order in which schemes are listed, binding schemes to the
 * er_s1 and er_s2 schemas, converting lists and tuples to and from ASGs, operator precedence and
 * parse failures.
 */
package uk.ac.evmerel.dcs.automed.qproc;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import uk.ac.ic.doc.automed.reps.Schema;

class ASGTest {

    /**
     * Parses and prints straight back, so each expected string is ASG's own output format.
     */
    private static String print(String query) throws Exception {
        return new ASG(query).toString();
    }

    @Test
    void parseAndPrint() throws Exception {
        assertEquals("<<person,sex>> ", print("<<person,sex>>"));
        assertEquals("[x |(x ,y )<-<<person,sex>> ]", print("[x | {x,y} <- <<person,sex>>]"));
        assertEquals("( count <<person>> ) ", print("count <<person>>"));
        // Spaces inside a scheme are dropped, and cardinality components such as 1:N are kept as
        // written.
        assertEquals("<<worksin,person,dept,1:1,1:N>> ", print("<<worksin, person, dept, 1:1, 1:N>>"));
        assertEquals("Void ", print("Void"));
    }

    @Test
    void parseAFileAndPrintAListALine(@TempDir File dir) throws Exception {
        File file = new File(dir, "query.iql");
        Files.writeString(file.toPath(), "[<<person>>, 'x', True]\n");
        ASG a = new ASG(file);
        // formattedString puts each element of a top-level list on its own line.
        assertEquals("<<person>> \n'x' \nTrue \n", a.formattedString());
    }

    @Test
    void schemesAreListedInSourceOrder() throws Exception {
        // Every occurrence is listed in source order, so <<b>> appears twice.
        assertEquals(List.of("<<b>>", "<<a>>", "<<b>>"), new ASG("[x | x <- <<b>> ++ <<a>>; f <<b>>]").listOfSchemes());
    }

    @Test
    void schemesAreBoundToSchemas() throws Exception {
        Schema s1 = Schema.getSchema("er_s1");
        Schema s2 = Schema.getSchema("er_s2");
        ASG named = new ASG("er_s1:<<person>> ++ <<dept>>");
        assertEquals("(er_s1:<<person>> ++<<dept>> )", named.toString());
        // Only the unqualified <<dept>> is bound; the er_s1 prefix already present is kept.
        ASG.replaceNullSchemaRefs(named, s2);
        assertEquals("(er_s1:<<person>> ++er_s2:<<dept>> )", named.toString());
        ASG copy = named.copyOfASG();
        // Overwrites every prefix on the copy, while the original keeps its mixed prefixes, as the
        // next assertion shows.
        ASG.replaceAllSchemaRefs(copy, s1);
        assertEquals("(er_s1:<<person>> ++er_s1:<<dept>> )", copy.toString());
        assertEquals("(er_s1:<<person>> ++er_s2:<<dept>> )", named.toString());
        assertThrows(RuntimeException.class, () -> new ASG("no_such_schema:<<person>>"));
        // A SchemeInfo built from a Schema equals one built from the schema's name, so the set
        // holds one element.
        assertEquals(1, new HashSet(List.of(new SchemeInfo(s1, "<<p>>"), new SchemeInfo("er_s1", "<<p>>"))).size());
    }

    @Test
    void listsAndTuplesRoundTrip() throws Exception {
        ArrayList elements = ASG.fromASGList(new ASG("[1, <<p>>, {a, b}]"));
        assertEquals(3, elements.size());
        // The integer 1 prints as 1.0, and the brace tuple comes back in parentheses.
        assertEquals("[1.0 ,<<p>> ,(a ,b )]", ASG.toASGList(elements).toString());
        ArrayList parts = ASG.fromASGTuple(new ASG("{x, 'y', Any}"));
        assertEquals("(x ,'y' ,Any )", ASG.toASGTuple(parts).toString());
        assertEquals(0, ASG.fromASGList(ASG.emptyQuery()).size());
        assertEquals("[]", ASG.emptyQuery().toString());
        assertEquals("Void ", ASG.voidQuery().toString());
    }

    @Test
    void applicationBindsTighterThanAppendAndDiff() throws Exception {
        // Application binds first, then ++ and -- group to the left: (f x ++ g y) -- h.
        assertEquals("((( f x ) ++( g y ) )--h )", print("f x ++ g y -- h"));
        assertEquals("( f x y ) ", print("(f x) y"));
        assertEquals("(( lambda x y z ) ++[])", print("(lambda x y) z ++ []"));
    }

    @Test
    void letBodyExtendsAsFarAsItCan() throws Exception {
        assertEquals("let x =5.0 in x ", print("let x = 5 in x"));
        // The let body takes the whole of x ++ y, not just x.
        assertEquals("let x =1.0 in (x ++y )", print("let x = 1 in x ++ y"));
    }

    @Test
    void syntaxErrorsThrow() {
        assertThrows(Exception.class, () -> new ASG("[x |"));
        assertThrows(Exception.class, () -> new ASG("<<person"));
        // An unknown character gives a RuntimeException, whereas the two cases above only need to
        // throw some Exception.
        assertThrows(RuntimeException.class, () -> new ASG("a # b"));
    }
}

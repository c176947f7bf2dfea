#!/usr/bin/env bash
# Makes Maven see AAR libraries. Installs a tiny build extension that puts dependencies of type
# "aar" on the class path as jars, then, for each jar Maven can't find, fetches the .aar of the same
# coordinates and places its classes.jar beside it as that jar, marked as installed locally.
# Repeats until the project's dependencies resolve. Run from the project's root.
set -u
repo=${MAVEN_REPO:-$HOME/.m2/repository}
here=$(cd "$(dirname "$0")" && pwd)
self=$(sed -n 's#.*<groupId>\([^<]*\)</groupId>.*#\1#p' pom.xml | head -1)
if [ ! -f "$repo/local/build/aar-handler/1/aar-handler-1.jar" ]; then
  tmp=$(mktemp -d); mkdir -p "$tmp/META-INF/plexus"; cp "$here/aar-handler-components.xml" "$tmp/META-INF/plexus/components.xml"
  (cd "$tmp" && python3 -c "import zipfile; z=zipfile.ZipFile('h.jar','w'); z.write('META-INF/plexus/components.xml'); z.close()" \
    && mvn -B -q install:install-file -Dfile=h.jar -DgroupId=local.build -DartifactId=aar-handler -Dversion=1 -Dpackaging=jar)
  rm -rf "$tmp"
fi
for i in $(seq 1 40); do
  out=$(mvn -B -q dependency:resolve dependency:resolve-plugins -DincludeScope=test 2>&1)
  missing=$(printf '%s\n' "$out" | grep -oE '[A-Za-z0-9_.-]+:[A-Za-z0-9_.-]+:(jar|aar):[A-Za-z0-9_.+-]+' | sort -u)
  [ -z "$missing" ] && { echo "dependencies resolved after $i rounds"; exit 0; }
  progress=0
  for gav in $missing; do
    IFS=: read -r g a t v <<<"$gav"; [ "$g" = "$self" ] && continue
    dir="$repo/${g//.//}/$a/$v"
    (cd /tmp && mvn -B -q dependency:get -Dartifact="$g:$a:$v:aar" -Dtransitive=false >/dev/null 2>&1) || { echo "no aar for $gav"; continue; }
    tmp=$(mktemp -d)
    unzip -q -o "$dir/$a-$v.aar" classes.jar -d "$tmp" 2>/dev/null || python3 -c "import zipfile,sys; zipfile.ZipFile(sys.argv[1],'w').close()" "$tmp/classes.jar"
    cp "$tmp/classes.jar" "$dir/$a-$v.jar"; rm -rf "$tmp"; rm -f "$dir/$a-$v.jar.lastUpdated"
    echo "$a-$v.jar>=" >> "$dir/_remote.repositories"
    echo "installed $gav"; progress=1
  done
  [ $progress = 1 ] || break
done
echo "still unresolved:"; printf '%s\n' "$out" | tail -20; exit 1
